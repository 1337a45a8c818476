package com.selnetor.framework.player.struct;

public class PlayerException extends Exception {

    public PlayerException(String message, int code) {
    }
}
