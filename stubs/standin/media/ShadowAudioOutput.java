/*
 * Stand-in for the device's audio output (android.media.AudioTrack's native side) for Robolectric, registered in
 * robolectric.properties "shadows=". For linear PCM it acts as a device's mixer does: a non-blocking write takes only
 * what fits in the track's buffer, and the playback head moves at the track's sample rate in real time while the track
 * plays (held on pause, never past the frames written, back to 0 on flush). Other tracks keep Robolectric's ShadowAudioTrack.
 */
package standin.media;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

@Implements(AudioTrack.class)
public class ShadowAudioOutput extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;

    private long framesWritten;
    private long framesPlayed;   // up to startedAt while playing
    private long startedAt = -1; // System.nanoTime() of the last start, -1 when not playing

    private boolean pcm() {
        return AudioFormat.isEncodingLinearPcm(track.getAudioFormat());
    }

    // How many of size bytes the track takes now: all for a blocking write, else only the free part of its buffer.
    private synchronized int fits(int size, boolean blocking) {
        if (blocking) {
            return size;
        }
        long free = track.getBufferSizeInFrames() - (framesWritten - head());
        return (int) Math.max(0, Math.min(size / track.getFormat().getFrameSizeInBytes(), free)) * track.getFormat().getFrameSizeInBytes();
    }

    private synchronized int written(int bytes) {
        if (startedAt >= 0 && head() == framesWritten) { // the buffer ran empty: the head waited there until now
            framesPlayed = framesWritten;
            startedAt = System.nanoTime();
        }
        if (bytes > 0) {
            framesWritten += bytes / track.getFormat().getFrameSizeInBytes();
        }
        return bytes;
    }

    private long head() {
        long played = framesPlayed;
        if (startedAt >= 0) {
            played += (System.nanoTime() - startedAt) * track.getSampleRate() / 1_000_000_000L;
        }
        return Math.min(played, framesWritten);
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        if (!pcm()) {
            return super.native_write_byte(audioData, offsetInBytes, sizeInBytes, format, isBlocking);
        }
        return written(super.native_write_byte(audioData, offsetInBytes, fits(sizeInBytes, isBlocking), format, isBlocking));
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
        if (!pcm()) {
            return super.native_write_native_bytes(audioData, positionInBytes, sizeInBytes, format, blocking);
        }
        return written(super.native_write_native_bytes(audioData, positionInBytes, fits(sizeInBytes, blocking), format, blocking));
    }

    @Implementation
    @Override
    protected synchronized int getPlaybackHeadPosition() {
        return pcm() ? (int) head() : super.getPlaybackHeadPosition();
    }

    @Implementation
    protected synchronized void native_start() {
        if (startedAt < 0) {
            startedAt = System.nanoTime();
        }
    }

    @Implementation
    protected synchronized void native_pause() {
        framesPlayed = head();
        startedAt = -1;
    }

    @Implementation
    @Override
    protected synchronized void flush() {
        super.flush();
        framesWritten = 0;
        framesPlayed = 0;
        if (startedAt >= 0) {
            startedAt = System.nanoTime();
        }
    }
}
