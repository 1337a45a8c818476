/*
 * Pairs each constant with a string: two intent action names for radio and comment broadcasts, and
 * eight short event keys for radio states such as play, pause, buffering and ready.
 */
package com.selnetor.framework.radio.enums;

public enum SelneTorBroadcast {
    BROADCAST_ACTION_RADIO("com.selnetor.android.app.BROADCAST_RADIO"),
    BROADCAST_ACTION_COMMENT("com.selnetor.android.app.BROADCAST_COMMENT"),

    RADIO_INIT_INFO("init_info"),
    RADIO_UPDATE_INFO("update_info"),
    RADIO_ONPLAY("play"),
    RADIO_ONPAUSE("pause"),
    RADIO_ONSTOP("stop"),
    RADIO_ONRESET("reset"),
    RADIO_ONBUFFERING("on_buffering"),
    RADIO_ONREADY("ready");

    private String value;

    SelneTorBroadcast(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
