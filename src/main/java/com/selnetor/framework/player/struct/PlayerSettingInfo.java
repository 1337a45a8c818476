/*
 * Settings for the player's outro display and picture-in-picture, assembled through the nested
 * Builder. The values are copied into the instance when it is constructed, so later Builder
 * changes leave an already built object unchanged. The built object exposes them only through
 * getters.
 */
package com.selnetor.framework.player.struct;

import android.graphics.Color;

import java.io.Serializable;

public class PlayerSettingInfo implements Serializable {

    private int outroAnimColor;
    private int outroTextColor;
    private boolean enabledPIPMode;
    private String outroText;

    public PlayerSettingInfo(Builder builder) {
        this.enabledPIPMode = builder.enabledPIPMode;
        this.outroAnimColor = builder.outroAnimColor;
        this.outroTextColor = builder.outroTextColor;
        this.outroText = builder.outroText;
    }

    public boolean getEnabledPIPMode() {
        return this.enabledPIPMode;
    }

    public int getOutroAnimColor() {
        return outroAnimColor;
    }

    public String getOutroText() {
        return outroText;
    }

    public int getOutroTextColor() {
        return outroTextColor;
    }

    public static class Builder {

        /**
         * Defaults are a black animation color, a white text color, the text Next and
         * picture-in-picture off.
         */
        private int outroAnimColor = Color.BLACK;
        private int outroTextColor = Color.WHITE;
        private String outroText = "Next";
        private boolean enabledPIPMode = false;

        public PlayerSettingInfo build() {
            return new PlayerSettingInfo(this);
        }

        public Builder setOutroAnimColor(int color) {
            this.outroAnimColor = color;
            return this;
        }

        public Builder setOutroText(String text) {
            this.outroText = text;
            return this;
        }

        public Builder setOutroTextColor(int color) {
            this.outroTextColor = color;
            return this;
        }

        /**
         * Only switches picture-in-picture on. A Builder that never calls this leaves it off, and
         * no call turns it back off.
         */
        public Builder setPIP() {
            this.enabledPIPMode = true;
            return this;
        }
    }
}
