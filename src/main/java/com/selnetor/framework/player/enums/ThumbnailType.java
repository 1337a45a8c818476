package com.selnetor.framework.player.enums;

/**
 * Source of the seek preview: NATIVE draws frames of a local file through the NDK, WEB loads the
 * item's thumbnail URL pattern.
 */
public enum ThumbnailType {
    NATIVE,
    WEB
}
