/*
 * Checked exception carrying a message and an integer code fixed at construction.
 */
package com.selnetor.framework.player.struct;

public class PlayerException extends Exception {

    private final int code;

    public PlayerException(String message, int code) {
        super(message);
        this.code = code;
    }
}
