/*
 * Implements a JCE CipherSpi for AES in ECB, CBC or CTR that hands each whole buffer to an
 * Engine-created Cipher in one call. The framework calls engineSetMode and engineSetPadding first,
 * then one of the engineInit overloads; these clear and load the IV and route to init. init checks
 * the key, picks the Engine algorithm from the mode and key bits, and creates the cipher. When
 * encrypting in an IV mode without an IV, it also draws a random one. engineDoFinal then processes
 * the input with the stored IV. engineUpdate is refused, so only single-shot operations work.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.parameters.CipherParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

final class SkbHighSpeedAesSpi extends CipherSpi {

    /**
     * Only CBC and CTR take an IV; in ECB no IV is read at init and none is generated.
     */
    private static final Set<Mode> MODES_WITH_IV = new HashSet<>(Arrays.asList(Mode.CBC, Mode.CTR));

    /**
     * Allowed key lengths in bits, and init rejects anything else. For example, a 24-byte key
     * gives 192 and passes, while a 20-byte key gives 160 and fails.
     */
    private static final List<Integer> AES_KEY_SIZES = Arrays.asList(128, 192, 256);

    /**
     * Two-level lookup from mode, then key bits, to the Engine algorithm. It is filled once in the
     * static block and read only by setSkbAlgorithm.
     */
    private static final Map<Mode, Map<Integer, Cipher.CipherAlgorithm>> AES_SKB_ALGORITHM_MAP;

    static {
        AES_SKB_ALGORITHM_MAP = new HashMap<>();

        final Map<Integer, Cipher.CipherAlgorithm> ecb = new HashMap<>();
        ecb.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
        ecb.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
        ecb.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);

        final Map<Integer, Cipher.CipherAlgorithm> cbc = new HashMap<>();
        cbc.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
        cbc.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
        cbc.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);

        final Map<Integer, Cipher.CipherAlgorithm> ctr = new HashMap<>();
        ctr.put(128, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
        ctr.put(192, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
        ctr.put(256, Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);

        AES_SKB_ALGORITHM_MAP.put(Mode.ECB, ecb);
        AES_SKB_ALGORITHM_MAP.put(Mode.CBC, cbc);
        AES_SKB_ALGORITHM_MAP.put(Mode.CTR, ctr);
    }

    private final int blockSize;

    /**
     * Always null here; it is passed as-is to Engine.createCipher.
     */
    private final CipherParameters skbParameters;

    /**
     * Replaced by initCipher on every successful init and used by engineDoFinal; it is null until
     * the first init.
     */
    private Cipher cipher;

    private Cipher.CipherAlgorithm skbAlgorithm;

    /**
     * Either ENCRYPT_MODE or DECRYPT_MODE as given to init; any other value makes initCipher
     * throw.
     */
    private int opmode;

    /**
     * Set only by the AlgorithmParameters overload of engineInit, and returned unchanged by
     * engineGetParameters.
     */
    private AlgorithmParameters params;

    /**
     * Reset to null at the start of each engineInit, then filled from the caller's parameters or
     * by setRandomIv. Every engineDoFinal reuses it as-is.
     */
    private byte[] iv;

    private Mode mode;

    private Pad padding;

    private SkbSecretKey key;

    /**
     * Runs the integrity check on every construction and defaults to AES/ECB/PKCS5Padding with
     * 16-byte blocks. Because init accepts only NoPadding, engineSetPadding must be called with
     * NoPadding before any init can succeed.
     */
    SkbHighSpeedAesSpi() {
        SkbIntegrity.selfIntegrityChecking();

        this.skbAlgorithm = null;
        this.skbParameters = null;

        this.mode = Mode.ECB;
        this.padding = Pad.PKCS5PADDING;
        this.blockSize = 16;
    }

    private String getTransformation() {
        return String.format(
                "%s/%s/%s",
                Algo.AES,
                this.mode,
                this.padding);
    }

    /**
     * The key and opmode are stored first because setSkbAlgorithm and initCipher read them.
     * setRandomIv runs last, so a bad key fails before any IV is drawn. Errors from algorithm
     * selection or cipher creation, including an unsupported padding, surface as
     * InvalidKeyException.
     */
    private void init(final int opmode, final Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        this.key = (SkbSecretKey) key;
        this.opmode = opmode;

        try {
            setSkbAlgorithm();
            initCipher();
        } catch (final Exception ex) {
            throw new InvalidKeyException(ex);
        }

        setRandomIv();
    }

    /**
     * Maps the JCE opmode to an Engine direction; WRAP_MODE and UNWRAP_MODE fall to the default
     * and throw. The padding check repeats setSkbAlgorithm's, which has already run when this is
     * called from init.
     */
    private void initCipher() throws Exception {
        final Cipher.CipherDirection direction;
        switch (opmode) {
            case javax.crypto.Cipher.ENCRYPT_MODE:
                direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT;
                break;
            case javax.crypto.Cipher.DECRYPT_MODE:
                direction = Cipher.CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT;
                break;
            default:
                throw new IllegalStateException("Invalid operation mode: " + opmode);
        }

        if (this.padding != Pad.NOPADDING) {
            throw new NoSuchAlgorithmException("Unsupported cipher transformation: " + getTransformation());
        }

        this.cipher = Engine.createCipher(this.skbAlgorithm, direction, 1, this.skbParameters, key.getSecureData());
    }

    /**
     * Decryption in CBC or CTR needs the IV the encryptor used, so a missing one is an error. For
     * encryption, a fresh 16-byte IV is drawn from Engine and can be read back through
     * engineGetIV. An IV the caller already supplied is kept.
     */
    private void setRandomIv() throws InvalidKeyException {
        if (this.iv == null && MODES_WITH_IV.contains(mode)) {
            if (opmode == javax.crypto.Cipher.DECRYPT_MODE) {
                throw new InvalidKeyException("No IV specified for decryption");
            }

            try {
                this.iv = Engine.getRandomBytes(this.blockSize);
            } catch (final Exception ex) {
                throw new RuntimeException("Failed to get Random Bytes from SKB library", ex);
            }
        }
    }

    /**
     * Key bits come from the key's byte size. For example, 16 bytes gives 128, so CBC with a
     * 16-byte key selects SKB_CIPHER_ALGORITHM_AES_128_CBC.
     */
    private void setSkbAlgorithm() throws InvalidKeyException, NoSuchPaddingException {
        if (this.padding != Pad.NOPADDING) {
            throw new NoSuchPaddingException("Unsupported padding for AES transformation: " + getTransformation());
        }

        final int keyBits = key.getSize() * 8;

        if (!AES_KEY_SIZES.contains(keyBits)) {
            throw new InvalidKeyException("Invalid AES key size: " + keyBits);
        }

        skbAlgorithm = AES_SKB_ALGORITHM_MAP.get(mode).get(keyBits);
    }

    /**
     * Passes the whole input and the current IV to the Engine cipher in one call and returns the
     * byte count it reports. Checked exceptions from the Engine become RuntimeException.
     */
    @Override
    protected int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen, final byte[] output, final int outputOffset) {
        try {
            return this.cipher.processBuffer(input, inputOffset, inputLen, iv, output, outputOffset);
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Allocates inputLen bytes, as engineGetOutputSize reports, and trims the result only if the
     * cipher wrote fewer. For example, 32 bytes in and 32 out returns the buffer untouched.
     */
    @Override
    protected byte[] engineDoFinal(final byte[] input, final int inputOffset, final int inputLen) {
        int maxLength = engineGetOutputSize(inputLen);
        byte[] output = new byte[maxLength];
        int realLength = engineDoFinal(input, inputOffset, inputLen, output, 0);

        if (realLength < maxLength) {
            byte[] realOutput = new byte[realLength];
            System.arraycopy(output, 0, realOutput, 0, realLength);
            return realOutput;
        }

        return output;
    }

    @Override
    protected int engineGetBlockSize() {
        return this.blockSize;
    }

    @Override
    protected byte[] engineGetIV() {
        return this.iv;
    }

    /**
     * Reports the key length in bits from the key's byte size, without checking it against the
     * allowed AES sizes.
     */
    @Override
    protected int engineGetKeySize(final Key key) throws InvalidKeyException {
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + key.getClass());
        }

        return ((SkbSecretKey) key).getSize() * 8;
    }

    /**
     * Output length equals input length, since only NoPadding gets past init and no bytes are
     * added.
     */
    @Override
    protected int engineGetOutputSize(final int inputLen) {
        return inputLen;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return this.params;
    }

    /**
     * Reads the IV from the parameters only in CBC or CTR, and rejects parameters that hold no
     * IvParameterSpec. In ECB the parameters are stored, but no IV is read from them.
     */
    @Override
    protected void engineInit(
            final int opmode,
            final Key key,
            final AlgorithmParameters params,
            final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.iv = null;
        this.params = params;

        if ((params != null) && MODES_WITH_IV.contains(mode)) {
            try {
                this.iv = params.getParameterSpec(IvParameterSpec.class).getIV();
            } catch (final InvalidParameterSpecException ex) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }
        }

        init(opmode, key);
    }

    /**
     * With no parameters the IV stays null. CBC or CTR encryption then gets a random IV, and
     * decryption fails in setRandomIv.
     */
    @Override
    protected void engineInit(
            final int opmode,
            final Key key,
            final SecureRandom random) throws InvalidKeyException {
        this.iv = null;

        init(opmode, key);
    }

    /**
     * Reads an IvParameterSpec only in CBC or CTR, and clears AlgorithmParameters stored from an
     * earlier init. Otherwise the spec is ignored and the IV comes from setRandomIv.
     */
    @Override
    protected void engineInit(
            final int opmode,
            final Key key,
            final AlgorithmParameterSpec spec,
            final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.iv = null;
        this.params = null;

        if ((spec != null) && (this.params == null) && MODES_WITH_IV.contains(mode)) {
            if (!(spec instanceof IvParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
            }

            this.iv = ((IvParameterSpec) spec).getIV();
        }

        init(opmode, key);
    }

    /**
     * Mode names match the enum case-insensitively, so "cbc" selects CBC. Unknown names, and a
     * null, become NoSuchAlgorithmException.
     */
    @Override
    protected void engineSetMode(final String mode) throws NoSuchAlgorithmException {
        try {
            this.mode = Mode.valueOf(mode.toUpperCase());
        } catch (final Exception ex) {
            throw new NoSuchAlgorithmException("Unsupported cipher mode: " + mode);
        }
    }

    /**
     * Padding names are matched the same way. Any of the three names is accepted here, but only
     * NoPadding gets past init.
     */
    @Override
    protected void engineSetPadding(final String padding) throws NoSuchPaddingException {
        try {
            this.padding = Pad.valueOf(padding.toUpperCase(Locale.ROOT));
        } catch (final Exception ex) {
            throw new NoSuchPaddingException("Unsupported cipher padding: " + padding);
        }
    }

    /**
     * Only single-part operation is supported, so all data must go to doFinal in one call.
     */
    @Override
    protected int engineUpdate(final byte[] input, final int inputOffset, final int inputLen, final byte[] output, final int outputOffset) throws ShortBufferException {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    @Override
    protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
        throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
    }

    /**
     * Names accepted by engineSetMode; every value except NONE has an entry in
     * AES_SKB_ALGORITHM_MAP.
     */
    private enum Mode {
        NONE,
        CBC,
        CTR,
        ECB
    }

    enum Algo {
        AES
    }

    /**
     * Padding names accepted by engineSetPadding.
     */
    private enum Pad {
        NOPADDING,
        ISO10126PADDING,
        PKCS5PADDING
    }
}
