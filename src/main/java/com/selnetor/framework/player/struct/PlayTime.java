/*
 * Holds a playback position and duration as plain longs, set through the two-argument constructor
 * or the setters; both default to zero, and no unit is enforced.
 */
package com.selnetor.framework.player.struct;

public class PlayTime {

    private long position = 0;
    private long duration = 0;

    public PlayTime() {
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public PlayTime(long position, long duration) {

        this.position = position;
        this.duration = duration;
    }
}
