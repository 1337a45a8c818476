package com.selnetor.framework.player.enums;

/**
 * DISCONNECTED_NETWORK lets the screen offer retry or quit; UNKNOWN only exits.
 */
public enum PlayerErrorCode {
    UNKNOWN,
    DISCONNECTED_NETWORK
}
