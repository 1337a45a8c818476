/*
 * Creates a PlayerItem holding all default field values on each build call.
 */
package com.selnetor.framework.player.playitems;

public class PlayerItemBuilder {

    public PlayerItemBuilder() {

    }

    public PlayerItem build() {
        return new PlayerItem();
    }
}
