/*
 * Stand-in for the device's FLAC audio decoder (a MediaCodec in the phone's codec list) for Robolectric, whose codec list
 * is empty: install() lists a decoder for "audio/flac" (ShadowMediaCodecList) and gives the codec of that name its work
 * (ShadowMediaCodec): each input buffer is one FLAC frame, decoded to interleaved little-endian 16-bit PCM. It decodes
 * the subframes of constant and uncompressed blocks (CONSTANT, VERBATIM) with independent channels; any other frame
 * fails the codec. Installed by the start command and the tests (Host.app), never by app code.
 */
package standin.media;

import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

public final class FlacDecoder {
    public static final String NAME = "standin.flac.decoder";
    private static final int[] SAMPLE_BITS = {0, 8, 12, 0, 16, 20, 24, 32};

    private FlacDecoder() {}

    /** The host's codec list becomes this decoder alone (again on each call). */
    public static void install() {
        ShadowMediaCodecList.reset();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_FLAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(NAME).setIsSoftwareOnly(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        ShadowMediaCodec.addDecoder(NAME, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 18, FlacDecoder::decode));
    }

    // One frame: header (sync, block size, rate, channels, sample size, coded number, CRC-8), a subframe per channel, CRC-16.
    static void decode(ByteBuffer in, ByteBuffer out) {
        if (in.remaining() < 2 || (in.get(in.position()) & 0xFF) != 0xFF || (in.get(in.position() + 1) & 0xFE) != 0xF8) {
            return; // codec-specific data (fLaC and its metadata blocks) or the end of the stream: no samples
        }
        Bits bits = new Bits(in);
        bits.read(16);
        int blockCode = bits.read(4), rateCode = bits.read(4), channelCode = bits.read(4), sizeCode = bits.read(3);
        bits.read(1);
        int ones = Integer.numberOfLeadingZeros(~(bits.read(8) << 24));
        for (int extra = ones - 1; extra > 0; extra--) {
            bits.read(8);
        }
        int blockSize = blockCode == 1 ? 192 : blockCode <= 5 ? 576 << (blockCode - 2)
                : blockCode == 6 ? bits.read(8) + 1 : blockCode == 7 ? bits.read(16) + 1 : 256 << (blockCode - 8);
        bits.read(rateCode == 12 ? 8 : rateCode == 13 || rateCode == 14 ? 16 : 0);
        bits.read(8);
        int sampleBits = SAMPLE_BITS[sizeCode];
        if (channelCode > 7 || sampleBits == 0) {
            throw new IllegalStateException("FLAC frame not decoded here: channels " + channelCode + ", sample size " + sizeCode);
        }
        int[][] samples = new int[channelCode + 1][blockSize];
        for (int[] channel : samples) {
            bits.read(1);
            int type = bits.read(6), wasted = 0;
            if (bits.read(1) == 1) {
                for (wasted = 1; bits.read(1) == 0; wasted++) {
                }
            }
            int size = sampleBits - wasted;
            if (type > 1) {
                throw new IllegalStateException("FLAC subframe type " + type + " not decoded here");
            }
            for (int i = 0; i < blockSize; i++) {
                channel[i] = type == 0 && i > 0 ? channel[0] : (bits.read(size) << (32 - size) >> (32 - size)) << wasted;
            }
        }
        for (int i = 0; i < blockSize; i++) {
            for (int[] channel : samples) {
                out.putShort((short) (sampleBits >= 16 ? channel[i] >> (sampleBits - 16) : channel[i] << (16 - sampleBits)));
            }
        }
    }

    private static final class Bits {
        private final ByteBuffer in;
        private long held;
        private int count;

        Bits(ByteBuffer in) {
            this.in = in;
        }

        int read(int n) {
            while (count < n) {
                held = held << 8 | (in.get() & 0xFF);
                count += 8;
            }
            count -= n;
            return (int) (held >>> count & ((1L << n) - 1));
        }
    }
}
