package com.selnetor.framework.player.enums;

/**
 * Kind of a queued item. The STREAM types are web contents: they need a network and a Widevine
 * licence token before they play; NATIVE_CLIP is a local file.
 */
public enum MovieType {
    NONE,
    STREAM,
    STREAM_CLIP,
    STREAM_SCHEME,
    NATIVE_CLIP
}
