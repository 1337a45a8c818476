package com.selnetor.framework.player.enums;

/**
 * Player state as PlayerManager reports it to the screen.
 */
public enum PlayerStatus {
    idle,
    buffering,
    playReady,
    play,
    pause,
    ended
}
