package com.selrifen.skb.provider;

import com.selrifen.skb.Cipher;
import com.selrifen.skb.Cipher.CbcPadding;
import com.selrifen.skb.Cipher.CipherAlgorithm;
import com.selrifen.skb.Cipher.CipherDirection;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.SecureData.DataFormat;
import com.selrifen.skb.SecureData.DataType;
import com.selrifen.skb.parameters.AesUnwrapParameters;
import com.selrifen.skb.parameters.AesWrapParameters;
import com.selrifen.skb.parameters.CipherParameters;
import com.selrifen.skb.parameters.WrappingParameters;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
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

/**
 * A {@link CipherSpi} implementation for Java Crypto Extension.
 * 
 */
final class SkbCipherSpi extends CipherSpi {
	
	enum Algo {
		AES,
		DES,
		DESEDE,
		RSA,
		ECCELGAMAL,
		AESWRAP
	}
	
	private enum Pad {
		NOPADDING,
		ISO10126PADDING,
		PKCS1PADDING,
		PKCS5PADDING,
		OAEPWITHMD5ANDMGF1PADDING,
		OAEPWITHSHA1ANDMGF1PADDING,
		OAEPWITHSHA224ANDMGF1PADDING,
		OAEPWITHSHA256ANDMGF1PADDING,
		OAEPWITHSHA384ANDMGF1PADDING,
		OAEPWITHSHA512ANDMGF1PADDING
	}
	
	private enum Mode {
		NONE,
		CBC,
		CTR,
		ECB,
		CMLA
	}
	
	// Data
	private final Algo				algorithm;
	private Mode					mode;
	private Pad						padding;
	private Cipher					cipher;
	private SkbSecureKey 			key;
	private byte[]					iv;
	private AlgorithmParameters		params;
	private int						opmode;
	private int						blockSize;
	private CipherAlgorithm			skbAlgorithm;
	private CipherParameters		skbParameters;
	
	// Constant fields
	private static final Set<Algo>					BLOCK_CIPHERS				= new HashSet<Algo>(Arrays.asList(Algo.AES, Algo.DES, Algo.DESEDE));
	private static final Set<Mode>					MODES_WITH_IV				= new HashSet<Mode>(Arrays.asList(Mode.CBC, Mode.CTR));
	private static final Map<Algo, Mode>			DEFAULT_MODE_MAP			= new HashMap<Algo, Mode>();
	private static final Map<Algo, Pad>				DEFAULT_PADDING_MAP			= new HashMap<Algo, SkbCipherSpi.Pad>();
	private static final List<Integer>				AES_KEY_SIZES				= Arrays.asList(128, 192, 256);
	private static final Map<Mode, Map<Integer /* key len */, CipherAlgorithm>>
													AES_SKB_ALGORITHM_MAP 		= new HashMap<SkbCipherSpi.Mode, Map<Integer,CipherAlgorithm>>();
	static {
		DEFAULT_MODE_MAP.put(Algo.AES, Mode.ECB);
		DEFAULT_MODE_MAP.put(Algo.DES, Mode.ECB);
		DEFAULT_MODE_MAP.put(Algo.DESEDE, Mode.ECB);
		DEFAULT_MODE_MAP.put(Algo.ECCELGAMAL, Mode.NONE);
		DEFAULT_MODE_MAP.put(Algo.RSA, Mode.NONE);
		DEFAULT_MODE_MAP.put(Algo.AESWRAP, Mode.NONE);

		DEFAULT_PADDING_MAP.put(Algo.AES, Pad.PKCS5PADDING);
		DEFAULT_PADDING_MAP.put(Algo.DES, Pad.NOPADDING);
		DEFAULT_PADDING_MAP.put(Algo.DESEDE, Pad.NOPADDING);
		DEFAULT_PADDING_MAP.put(Algo.ECCELGAMAL, Pad.NOPADDING);
		DEFAULT_PADDING_MAP.put(Algo.RSA, Pad.PKCS1PADDING);
		DEFAULT_PADDING_MAP.put(Algo.AESWRAP, Pad.NOPADDING);

		Map<Integer, CipherAlgorithm> tmpMap = new HashMap<Integer, CipherAlgorithm>();
		tmpMap.put(128, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_ECB);
		tmpMap.put(192, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_ECB);
		tmpMap.put(256, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_ECB);
		AES_SKB_ALGORITHM_MAP.put(Mode.ECB, tmpMap);
		
		tmpMap = new HashMap<Integer, CipherAlgorithm>();
		tmpMap.put(128, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CBC);
		tmpMap.put(192, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CBC);
		tmpMap.put(256, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CBC);
		AES_SKB_ALGORITHM_MAP.put(Mode.CBC, tmpMap);
		
		tmpMap = new HashMap<Integer, CipherAlgorithm>();
		tmpMap.put(128, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_128_CTR);
		tmpMap.put(192, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_192_CTR);
		tmpMap.put(256, CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_256_CTR);
		AES_SKB_ALGORITHM_MAP.put(Mode.CTR, tmpMap);
	}
	
	SkbCipherSpi(String algorithm) {
		SkbIntegrity.selfIntegrityChecking();
		this.skbAlgorithm = null;
		this.skbParameters = null;
		this.algorithm = Algo.valueOf(algorithm.toUpperCase());
		this.mode = DEFAULT_MODE_MAP.get(this.algorithm);
		this.padding = DEFAULT_PADDING_MAP.get(this.algorithm);
	}

	private String getTransformation() {
		return String.format("%s/%s/%s", algorithm, mode, padding);
	}

	private void init(int opmode, Key key) throws InvalidKeyException {
		if (key instanceof SkbSecureKey) {
			this.key = (SkbSecureKey)key;
		} else {
			throw new InvalidKeyException("Unsupported key class: " + key.getClass());
		}
		this.opmode = opmode;

		try {
			setSkbAlgorithm();
			verifyAlgorithmAndOpmode();
			initCipher();
		} catch (Exception e) {
			throw new InvalidKeyException(e);
		}
		
		setRandomIv();
	}
	
	private void initCipher() throws Exception {
		switch (opmode) {
		case javax.crypto.Cipher.ENCRYPT_MODE:
			if (key instanceof PrivateKey)
				throw new InvalidKeyException("Unsupported encryption key class: " + key.getClass());
			cipher = Engine.createCipher(skbAlgorithm, CipherDirection.SKB_CIPHER_DIRECTION_ENCRYPT, 0, skbParameters, ((SkbSecureKey)key).getSecureData());
			break;
		case javax.crypto.Cipher.DECRYPT_MODE:
			if (key instanceof PublicKey)
				throw new InvalidKeyException("Unsupported decryption key class: " + key.getClass());
			cipher = Engine.createCipher(skbAlgorithm, CipherDirection.SKB_CIPHER_DIRECTION_DECRYPT, 0, skbParameters, ((SkbSecureKey)key).getSecureData());
			break;
		case javax.crypto.Cipher.WRAP_MODE:
			if (key instanceof PrivateKey)
				throw new InvalidKeyException("Unsupported wrapping key class: " + key.getClass());
			// There is nothing to initialize for WRAP_MODE
			break;
		case javax.crypto.Cipher.UNWRAP_MODE:
			if (key instanceof PublicKey)
				throw new InvalidKeyException("Unsupported unwrapping key class: " + key.getClass());
			// There is nothing to initialize for UNWRAP_MODE
			break;
		}
	}
	
	private void setRandomIv() throws InvalidKeyException {
		if (iv == null && MODES_WITH_IV.contains(mode)) {
			if (opmode == javax.crypto.Cipher.DECRYPT_MODE || !BLOCK_CIPHERS.contains(algorithm)) {
				throw new InvalidKeyException("No IV specified for decryption");
			}
			try {
				iv = Engine.getRandomBytes(blockSize);
			} catch (Exception e) {
				throw new RuntimeException("Failed to get Random Bytes from SKB library", e);
			}
		}
	}
	
	private void setSkbAlgorithm() throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
		skbAlgorithm = null;
		switch (algorithm) {
		case AES:
			blockSize = 16;
			if (AES_SKB_ALGORITHM_MAP.containsKey(mode)) {
				if (padding != Pad.NOPADDING && !(mode == Mode.CBC && padding == Pad.ISO10126PADDING)) {
					throw new NoSuchPaddingException("Unsupported padding for AES transformation: " + getTransformation());
				}
				int keyLen = key.getSize() * 8;
				if (!AES_KEY_SIZES.contains(keyLen)) {
					throw new InvalidKeyException("Invalid AES key size: " + keyLen);
				}
				skbAlgorithm = AES_SKB_ALGORITHM_MAP.get(mode).get(keyLen);
			} else if (mode == Mode.CMLA && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_AES_CMLA;
			}
			break;
		case DES:
			blockSize = 8;
			if (mode == Mode.ECB && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_ECB;
			} else if (mode == Mode.CBC && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_DES_CBC;
			}
			break;
		case DESEDE:
			blockSize = 8;
			if (mode == Mode.ECB && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB;
			} else if (mode == Mode.CBC && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC;
			}
			break;
		case RSA:
			if (mode == Mode.CMLA && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA;
			} else if ((mode == Mode.NONE || mode == Mode.ECB)) {
				if (padding == Pad.NOPADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA;
				} else if (padding == Pad.PKCS1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_1_5;
				} else if (padding == Pad.OAEPWITHMD5ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_MD5;
				} else if (padding == Pad.OAEPWITHSHA1ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP;
				} else if (padding == Pad.OAEPWITHSHA224ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA224;
				} else if (padding == Pad.OAEPWITHSHA256ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA256;
				} else if (padding == Pad.OAEPWITHSHA384ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA384;
				} else if (padding == Pad.OAEPWITHSHA512ANDMGF1PADDING) {
					skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_OAEP_SHA512;
				}
			}
			break;
		case ECCELGAMAL:
			if (mode == Mode.NONE && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_ECC_ELGAMAL;
			}
			break;
		case AESWRAP:
			if (mode == Mode.NONE && padding == Pad.NOPADDING) {
				skbAlgorithm = CipherAlgorithm.SKB_CIPHER_ALGORITHM_NIST_AES;
			}
			break;
		default:
			break;
		}
		if (skbAlgorithm == null) {
			throw new NoSuchAlgorithmException("Unsupported cipher transformation: " + getTransformation());
		}
	}
	
	private void verifyAlgorithmAndOpmode() throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
		boolean supported = false;
		switch (opmode) {
			case javax.crypto.Cipher.ENCRYPT_MODE:
				supported = algorithm == Algo.DES || algorithm == Algo.DESEDE ||
							(algorithm == Algo.AES && padding == Pad.NOPADDING);
				if (!supported) {
					throw new NoSuchAlgorithmException("Unsupported cipher transformation for ENCRYPT_MODE: " + getTransformation());
				}
				break;
			case javax.crypto.Cipher.DECRYPT_MODE:
				supported = algorithm == Algo.DES || algorithm == Algo.DESEDE ||
							(algorithm == Algo.AES && mode != Mode.CMLA && padding == Pad.NOPADDING) ||
							(algorithm == Algo.RSA && mode != Mode.CMLA) ||
							algorithm == Algo.ECCELGAMAL ||
							algorithm == Algo.AESWRAP;
				if (!supported) {
					throw new NoSuchAlgorithmException("Unsupported cipher transformation for DECRYPT_MODE: " + getTransformation());
				}
				break;
			case javax.crypto.Cipher.WRAP_MODE:
				supported = algorithm == Algo.AES && padding == Pad.ISO10126PADDING || algorithm == Algo.AESWRAP;
				if (!supported) {
					throw new NoSuchAlgorithmException("Unsupported cipher transformation for WRAP_MODE: " + getTransformation());
				}
				break;
			case javax.crypto.Cipher.UNWRAP_MODE:
				supported = algorithm == Algo.AES || algorithm == Algo.RSA || skbAlgorithm == CipherAlgorithm.SKB_CIPHER_ALGORITHM_RSA_CMLA ||
							algorithm == Algo.ECCELGAMAL || algorithm == Algo.AESWRAP;
				if (!supported) {
					throw new NoSuchAlgorithmException("Unsupported cipher transformation for UNWRAP_MODE: " + getTransformation());
				}
				break;
			default:
				throw new IllegalStateException("Invalid operation mode: " + opmode);
		}
	}
	
	private void verifyCipherType(int requiredType, int cipherType) throws InvalidKeyException {
		if (requiredType != cipherType) {
			throw new InvalidKeyException("Invalid unwrap key type: " + cipherType);
		}
	}
	
	/**
	 * Encrypts or decrypts the input in a single operation.
	 * 
	 * @param input
	 *            the input buffer
	 * @param inputOffset
	 *            the offset in <code>input</code> where the input starts
	 * @param inputLen
	 *            the input length
	 * @param output
	 *            the buffer for the result
	 * @param outputOffset
	 *            the offset in <code>output</code> where the result is stored
	 * 
	 * @return the number of bytes stored in <code>output</code>
	 */
	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		try {
			return cipher.processBuffer(input, inputOffset, inputLen, iv, output, outputOffset);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * Encrypts or decrypts the input in a single operation.
	 * 
	 * @param input
	 *            the input buffer
	 * @param inputOffset
	 *            the offset in <code>input</code> where the input starts
	 * @param inputLen
	 *            the input length
	 * 
	 * @return the new buffer with the result
	 */
	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
		int outSize = engineGetOutputSize(inputLen);
		byte[] result = new byte[outSize];
		
		int length = engineDoFinal(input, inputOffset, inputLen, result, 0);
		if (length < outSize) {
			byte[] tmp = new byte[length];
			System.arraycopy(result, 0, tmp, 0, length);
			result = tmp;
		}
		
		return result;
	}

	/**
	 * Returns the block size (in bytes).
	 * 
	 * @return the block size (in bytes), or 0 if the underlying algorithm is not a block cipher
	 */
	@Override
	protected int engineGetBlockSize() {
		return blockSize;
	}

	/**
	 * Returns the initialization vector (IV).
	 * 
	 * @return the initialization vector, or null if the underlying algorithm does not use an IV, or if the IV has not yet been set.
	 */
	@Override
	protected byte[] engineGetIV() {
		return iv;
	}

	/**
	 * Returns the key size of the given key object in bits.
	 * 
	 * @param key
	 *            the key object.
	 * 
	 * @return the key size of the given key object.
	 * 
	 * @exception InvalidKeyException
	 *                if <code>key</code> is invalid.
	 */
	@Override
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		if (key instanceof RSAPublicKey) {
			return ((RSAPublicKey)key).getModulus().bitLength();
		} else if (key instanceof ECPublicKey) {
			ECParameterSpec spec = ((ECPublicKey)key).getParams();
			if (spec == null) {
				// Implicitly CA keys carry no ECC parameters
				throw new RuntimeException("No implicitly CA ECC parameters specified in SkbProvider");
			}
			return spec.getCurve().getField().getFieldSize();
		} else if (key instanceof SkbSecureKey) {
			int keySize = ((SkbSecureKey)key).getSize();
			if (keySize > 0) {
				return keySize * 8;
			}
		}
		throw new InvalidKeyException("Unsupported key class: " + key.getClass());
	}

	/**
	 * Returns the length in bytes that an output buffer would need to be given the input length <code>inputLen</code> (in bytes).
	 * <p>
	 * The actual output length of the next <code>doFinal</code> call may be smaller than the length returned by this method.
	 * 
	 * @param inputLen
	 *            the input length (in bytes)
	 * 
	 * @return the required output buffer size (in bytes)
	 */
	@Override
	protected int engineGetOutputSize(int inputLen) {
		try {
			switch (algorithm) {
			case DES:
			case DESEDE:
			case AES:
			case AESWRAP:
				if (padding == Pad.NOPADDING || opmode == javax.crypto.Cipher.DECRYPT_MODE) {
					return inputLen;
				}
				inputLen += blockSize - inputLen % blockSize;
				break;
			case ECCELGAMAL:
				return key.getSize();
			case RSA:
				int maxKeySize = engineGetKeySize(key);
				// modulus length in bytes plus one spare byte
				return ((maxKeySize + 7) / 8) + 1;
			default:
				throw new IllegalStateException("Invalid call to engineGetOutputSize(). Please report the issue. Opmode: " + opmode + ", transformation: " + getTransformation());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return inputLen;
	}

	/**
	 * Returns the parameters used with this cipher.
	 * 
	 * @return the parameters used with this cipher, or null if this cipher does not use any parameters.
	 */
	@Override
	protected AlgorithmParameters engineGetParameters() {
		return params;
	}

	/**
	 * Initializes this cipher with a key, a set of algorithm parameters, and a source of randomness.
	 * 
	 * @param opmode
	 *            the operation mode of this cipher: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>, <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>
	 * @param key
	 *            the key
	 * @param params
	 *            the algorithm parameters
	 * @param random
	 *            the source of randomness
	 * 
	 * @exception InvalidKeyException
	 *                if the given key is inappropriate for initializing this cipher
	 * @exception InvalidAlgorithmParameterException
	 *                if the given algorithm parameters are inappropriate for this cipher
	 */
	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
		this.iv = null;
		this.params = params;
		
		if (params != null && BLOCK_CIPHERS.contains(algorithm) && MODES_WITH_IV.contains(mode)) {
			try {
				iv = params.getParameterSpec(IvParameterSpec.class).getIV();
			} catch (InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
			}
		}
		
		init(opmode, key);
	}

	/**
	 * Initializes this cipher with a key and a source of randomness.
	 * 
	 * @param opmode
	 *            the operation mode of this cipher: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>, <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>
	 * @param key
	 *            the key
	 * @param random
	 *            the source of randomness
	 * 
	 * @exception InvalidKeyException
	 *                if the given key is inappropriate for initializing this cipher
	 */
	@Override
	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		iv = null;
		init(opmode, key);
	}

	/**
	 * Initializes this cipher with a key, a set of algorithm parameters, and a source of randomness.
	 * 
	 * @param opmode
	 *            the operation mode of this cipher: <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>, <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>
	 * @param key
	 *            the key
	 * @param params
	 *            the algorithm parameters
	 * @param random
	 *            the source of randomness
	 * 
	 * @exception InvalidKeyException
	 *                if the given key is inappropriate for initializing this cipher
	 * @exception InvalidAlgorithmParameterException
	 *                if the given algorithm parameters are inappropriate for this cipher
	 */
	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException,
				InvalidAlgorithmParameterException {
		this.iv = null;
		this.params = null;
		if (params instanceof SkbEcParameterSpec) {
			skbParameters = ((SkbEcParameterSpec)params).getEccParameters();
		}
		
		if (params != null && this.params == null && BLOCK_CIPHERS.contains(algorithm) && MODES_WITH_IV.contains(mode)) {
			if (params instanceof IvParameterSpec) {
				iv = ((IvParameterSpec)params).getIV();
			} else {
				throw new InvalidAlgorithmParameterException("Failed to find IV parameters");
			}
		}
		
		init(opmode, key);
	}

	/**
	 * Sets the mode of this cipher.
	 * 
	 * @param mode
	 *            the cipher mode
	 * 
	 * @exception NoSuchAlgorithmException
	 *                if the requested cipher mode does not exist
	 */
	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		try {
			this.mode = Mode.valueOf(mode.toUpperCase());
		} catch (Exception e) {
			throw new NoSuchAlgorithmException("Unsupported cipher mode: " + mode);
		}
	}

	/**
	 * Sets the padding mechanism of this cipher.
	 * 
	 * @param padding
	 *            the padding mechanism
	 * 
	 * @exception NoSuchPaddingException
	 *                if the requested padding mechanism does not exist
	 */
	@Override
	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		try {
			this.padding = Pad.valueOf(padding.toUpperCase(Locale.ROOT));
		} catch (Exception e) {
			throw new NoSuchPaddingException("Unsupported cipher padding: " + padding);
		}
	}

	@Override
	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
		Key result = null;
		WrappingParameters params = null;
		DataType dataType;
		DataFormat dataFormat;
		SkbSlicing.Algo algo = SkbSlicing.Algo.valueOf(wrappedKeyAlgorithm);
		
		switch (algo) {
			case AES:
			case AES128:
			case AES192:
			case AES256:
			case DES:
				verifyCipherType(javax.crypto.Cipher.SECRET_KEY, wrappedKeyType);
				dataType = DataType.SKB_DATA_TYPE_BYTES;
				dataFormat = DataFormat.SKB_DATA_FORMAT_RAW;
				break;
			case EC:
			case ECDSA:
			case ECDH:
				verifyCipherType(javax.crypto.Cipher.PRIVATE_KEY, wrappedKeyType);
				dataType = DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY;
				dataFormat = DataFormat.SKB_DATA_FORMAT_ECC_BINARY;
				break;
			case RSA:
				verifyCipherType(javax.crypto.Cipher.PRIVATE_KEY, wrappedKeyType);
				dataType = DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY;
				dataFormat = DataFormat.SKB_DATA_FORMAT_PKCS8;
				break;
			default:
				throw new NoSuchAlgorithmException("Unsupported wrapped key algorithm: " + wrappedKeyAlgorithm);
		}
		
		if (algo != SkbSlicing.Algo.RSA) {
			if (algorithm == Algo.AES && mode == Mode.CBC) {
				if (padding == Pad.ISO10126PADDING) {
					params = new AesUnwrapParameters(CbcPadding.SKB_CBC_PADDING_TYPE_XMLENC);
				} else if (padding == Pad.NOPADDING) {
					params = new AesUnwrapParameters(CbcPadding.SKB_CBC_PADDING_TYPE_NONE);
				}
			} else if (algorithm == Algo.ECCELGAMAL) {
				params = (WrappingParameters)skbParameters;
			}
		}
		SecureData key;
		try {
			key = Engine.createDataFromWrapped(wrappedKey, dataType, dataFormat, skbAlgorithm, params, this.key.getSecureData());
			if (algorithm != Algo.AESWRAP && padding == Pad.NOPADDING) {
				key = SkbSlicing.adjustSecureData(algo, key);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (algo == SkbSlicing.Algo.RSA || SkbSlicing.isEC(algo)) {
			result = new SkbPrivateKey(SkbSlicing.getAlgoTypeStr(algo), key);
		} else {
			result = new SkbSecretKey(SkbSlicing.getAlgoTypeStr(algo), key);
		}
		return result;
	}

	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
		throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
	}
	
	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		throw new UnsupportedOperationException("Multi-part encryption/decryption not supported");
	}

	@Override
	protected byte[] engineWrap(Key key) throws InvalidKeyException {
		byte[] wrappedKey = null;
		SkbSecureKey wrappingKey = this.key;
		
		if (key instanceof SkbSecureKey) {
			SkbSecureKey wrappedKey2 = (SkbSecureKey) key;
			if (Algo.AES == Algo.valueOf(wrappingKey.getAlgorithm().toUpperCase())) {
				AesWrapParameters params = null;
				if (iv != null && mode != Mode.CTR) {
					params = new AesWrapParameters(iv);
				}
				try {
					wrappedKey = wrappedKey2.getSecureData().wrap(skbAlgorithm, params, wrappingKey.getSecureData());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				throw new InvalidKeyException("Unsupported wrapping key algorithm: " + wrappingKey.getAlgorithm());
			}
		} else {
			throw new InvalidKeyException("Unsupported wrapping key class: " + key.getClass());
		}
		
		return wrappedKey;
	}
}
