/*
 * Maps each Crypto.Method to a JCA operation behind encrypt and decrypt, returning hex text.
 * Symmetric keys come from getOrCreateSecretKey. An RSA pair held in the Android keystore under
 * keyAlias wraps a generated key, whose wrapped form is stored in PreferenceManager under the same
 * alias, so later calls unwrap that stored key. AES input is Base64-encoded before encryption and
 * decoded after decryption. The keyStore field is loaded lazily by initKeyStore, which getInstance
 * and the key-using methods call first.
 */
package com.selnetor.framework.util;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.selnetor.android.app.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class CryptoManager {

    private String keyStoreType = "AndroidKeyStore";
    private String keyAlias = "SelneTorKey";
    /**
     * Stays null until initKeyStore succeeds in creating it; key lookups made while it is null
     * fail inside their try blocks.
     */
    private KeyStore keyStore = null;
    private Context context = null;

    /**
     * Holds the context from the first getInstance call; contexts passed later are ignored.
     */
    private static CryptoManager instance;

    public CryptoManager(Context context) {
        this.context = context;
    }

    /**
     * Generates a 2048-bit RSA pair inside the AndroidKeyStore under keyAlias, with a self-signed
     * certificate valid for 50 years; the pair is reached later through keyStore. Failures are
     * only printed, so the alias stays missing.
     */
    private void createKeyPair(Context context) {

        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 50);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias)
                    .setKeySize(2048)
                    .setSerialNumber(BigInteger.ONE).setSubject(new X500Principal("CN=" + keyAlias))
                    .setStartDate(start.getTime()).setEndDate(end.getTime()).build();

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", keyStoreType);
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reverses encryptAes: hex to bytes, decrypt, read as UTF-8, then Base64-decode. Non-ECB modes
     * must use the same 16-byte IV as encryptAes. A null key or any exception gives an empty
     * string.
     */
    private String decryptAes(String aesType,SecretKey skeySpec, String source) {
        if (skeySpec == null) return "";

        try {
            String key = "fedcba9876543210"; // fixed 16 bytes IV
            // ECB takes no IV parameter, and initializing it with one throws, so null is passed.
            IvParameterSpec ivSpec = aesType.contains("/ECB/") ? null : new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));

            Cipher cipher = Cipher.getInstance(aesType);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(hex2byte(source.trim()));


            String resultPassString = "";
            resultPassString = new String(decrypted, StandardCharsets.UTF_8);
            resultPassString = base64Decoding(resultPassString);
            return resultPassString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Trims and Base64-encodes the text, encrypts its UTF-8 bytes and returns uppercase hex. Five
     * characters become 8 Base64 characters, PKCS7-padded to one 16-byte block, so the result has
     * 32 hex digits. Any exception gives an empty string.
     */
    private String encryptAes(String aesType, SecretKey skeySpec, String source) {
        try {

            String key = "fedcba9876543210"; // 16 bytes IV
            IvParameterSpec ivSpec = aesType.contains("/ECB/") ? null : new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));
            String ecodeString = base64Ecoding(source.trim());
            Cipher cipher = Cipher.getInstance(aesType);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(ecodeString.getBytes(StandardCharsets.UTF_8));

            return CommonUtil.toHexString(encrypted);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Lowercase hex, twice the digest length: 64 digits for SHA-256, 128 for SHA-512, 40 for
     * SHA-1, 32 for MD5.
     */
    private String digestHex(String algorithm, String source) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(source.getBytes(StandardCharsets.UTF_8));
            return byte2SHex(md.digest());
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    private String hmacHex(String algorithm, SecretKey skey, String source) {
        try {
            Mac hmac = Mac.getInstance(algorithm);
            hmac.init(skey);
            byte[] hmacData = hmac.doFinal(source.getBytes(StandardCharsets.UTF_8));
            return byte2SHex(hmacData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the Base64 X.509 public key from the selnetor_key resource, not the keystore pair. With
     * PKCS#1 padding a k-byte modulus takes at most k - 11 input bytes (245 for 2048 bits), so
     * longer Base64 text makes doFinal throw and the method return null.
     */
    private String encryptRsa(String rsaType, String source) {
        String key = context.getResources().getString(R.string.selnetor_key);

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(key, 0));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            LOG.d("keygen input: " + source.getBytes(StandardCharsets.UTF_8).length);

            Cipher cipher = Cipher.getInstance(rsaType);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encrypted = cipher.doFinal(base64Ecoding(source.trim()).getBytes(StandardCharsets.UTF_8));
            String resultPassString = "";
            resultPassString = CommonUtil.toHexString(encrypted);
            return resultPassString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the app's symmetric key, creating, RSA-wrapping and storing it on first use.
     */
    private SecretKey getOrCreateSecretKey(String algo, int size){

        initKeyStore();
        try {
            // The pair must exist before either branch, since it wraps and unwraps the stored key.
            if(!keyStore.containsAlias(keyAlias)){
                createKeyPair(context);
            }

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, null);

            SecretKey secretKey = null;
            PreferenceManager sharedPref = PreferenceManager.getInstance(context);

            String keyEnc = sharedPref.getEncString(keyAlias);
            if(keyEnc.isEmpty()){
                // For etc, size counts random bytes, while KeyGenerator takes bits: 32 means 32
                // bytes there but 32 bits here.
                if(algo.equals("etc")){
                    byte[] keyBytesArray = new byte[size];
                    SecureRandom rdm = new SecureRandom();
                    rdm.nextBytes(keyBytesArray);
                    secretKey = new SecretKeySpec(keyBytesArray, "");
                }else {
                    KeyGenerator generator = KeyGenerator.getInstance(algo);
                    generator.init(size);
                    secretKey = generator.generateKey();
                }

                // The new key is wrapped with the certificate's public key and stored as Base64 so
                // it survives restarts.
                Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
                byte[] encodedKeyBytes = inputCipher.doFinal(secretKey.getEncoded());
                String encNewKey = Base64.encodeToString(encodedKeyBytes, Base64.DEFAULT);
                sharedPref.putEncString(keyAlias, encNewKey);
            }
            else{
                Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
                byte[] decryptedKeyAsBytes = output.doFinal(Base64.decode(keyEnc.trim(), Base64.NO_WRAP));
                // Once a wrapped key is stored, algo and size are not consulted; the unwrapped
                // bytes always become an AES SecretKeySpec.
                secretKey = new SecretKeySpec(decryptedKeyAsBytes,"AES");
            }
            return secretKey;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * initKeyStore runs on every call, not only the first, and does work only while keyStore is
     * null.
     */
    public static CryptoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CryptoManager.class) {
                if (instance == null) {
                    instance = new CryptoManager(context);
                }
            }
        }
        instance.initKeyStore();
        return instance;
    }

    private void initKeyStore() {
        if (keyStore == null) {
            try {
                keyStore = KeyStore.getInstance(keyStoreType);
                keyStore.load(null);
            } catch(Exception ex) {
                LOG.d("keygen error init keystore: " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
        } else {
            LOG.d("keygen : keystore is not null - " + KeyStore.getDefaultType());
        }
    }

    /**
     * Calls the static decodeBase64 of Apache Commons Codec through reflection on bytes in the
     * platform default charset, and decodes the result with that same charset.
     */
    public String base64Decoding(String str) {
        byte[] bytes = str.getBytes();
        byte[] decodedBytes = null;

        try {
            Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");
            decodedBytes = (byte[]) clazz.getMethod("decodeBase64", byte[].class).invoke(clazz, bytes);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return new String(decodedBytes);
    }

    /**
     * Counterpart of base64Decoding; encodeBase64 gives unchunked output, so hi becomes aGk=.
     */
    public String base64Ecoding(String str) {
        byte[] bytes = str.getBytes();
        byte[] encodedBytes = null;

        try {
            Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");
            encodedBytes = (byte[]) clazz.getMethod("encodeBase64", byte[].class).invoke(clazz, bytes);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return new String(encodedBytes);
    }

    /**
     * Masking with 0xff turns a byte of -1 into 255, printed as ff. hex2byte reads this lowercase
     * form as well as the uppercase output of CommonUtil.toHexString.
     */
    public String byte2SHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte subData : digest) {
            sb.append(String.format("%02x", subData & 0xff));
        }

        return sb.toString();
    }

    /**
     * Only the six AES methods decrypt; every other method, including RSA and the hashes, gives an
     * empty string.
     */
    public String decrypt(Crypto.Method method, String enc) {
        switch(method) {
            case AES128CBC :
                return decryptAes("AES/CBC/PKCS7Padding", getOrCreateSecretKey("AES", 128), enc);
            case AES256CBC :
                return decryptAes("AES/CBC/PKCS7Padding", getOrCreateSecretKey("AES", 256), enc);
            case AES128ECB:
                return decryptAes("AES/ECB/PKCS7Padding", getOrCreateSecretKey("AES", 128), enc);
            case AES256ECB:
                return decryptAes("AES/ECB/PKCS7Padding", getOrCreateSecretKey("AES", 256), enc);
            case AES128PCBC :
                return decryptAes("AES/PCBC/PKCS7Padding", getOrCreateSecretKey("AES", 128), enc);
            case AES256PCBC :
                return decryptAes("AES/PCBC/PKCS7Padding", getOrCreateSecretKey("AES", 256), enc);
            default:
                return "";
        }
    }

    /**
     * Hashes need no key, and RSA uses the resource public key. Methods without a case, such as
     * HMACMD5 and the PCBC variants, return an empty string.
     */
    public String encrypt(Crypto.Method method, String source) {
        switch (method) {
            case SHA256:
                return digestHex("SHA-256", source);
            case SHA512:
                return digestHex("SHA-512", source);
            case SHA1:
                return digestHex("SHA-1",source);
            case MD5:
                return digestHex("MD5",source);
            case AES128ECB:
                return encryptAes("AES/ECB/PKCS7Padding", getOrCreateSecretKey("AES", 128), source);
            case AES256ECB:
                return encryptAes("AES/ECB/PKCS7Padding", getOrCreateSecretKey("AES", 256), source);
            case AES128CBC:
                return encryptAes("AES/CBC/PKCS7Padding", getOrCreateSecretKey("AES", 128), source);
            case AES256CBC:
                return encryptAes("AES/CBC/PKCS7Padding", getOrCreateSecretKey("AES", 256), source);
            case RSA:
                return encryptRsa("RSA/ECB/PKCS1Padding", source);
            case HMAC256:
                return hmacHex("HmacSHA256", getOrCreateSecretKey("HmacSHA256",256), source);
            case HMAC512:
                return hmacHex("HmacSHA512", getOrCreateSecretKey("HmacSHA512",256), source);
            case HMACSHA1:
                return hmacHex("HmacSHA1", getOrCreateSecretKey("HmacSHA1",256), source);
            default:
                return "";
        }
    }

    /**
     * Returns the stored symmetric key RSA-encrypted with the selnetor_key resource public key as
     * uppercase hex, so only the holder of the matching private key can recover it. Returns null
     * if the key lookup or the RSA step fails.
     */
    public String generationKey(String algo, int size) {
        initKeyStore();
        try {
            SecretKey secretKey = getOrCreateSecretKey(algo, size);

            String key = context.getResources().getString(R.string.selnetor_key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(key, 0));

            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encrypted = cipher.doFinal(secretKey.getEncoded());
            String resultPassString = CommonUtil.toHexString(encrypted);

            return resultPassString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the keystore pair's public key as Base64 X.509 text, or null when the alias is
     * absent or unreadable. It never creates the pair.
     */
    public String getMasterKey(Context context) {
        initKeyStore();
        try {
            if (keyStore.containsAlias(keyAlias)) {
                KeyStore.Entry entry = keyStore.getEntry(keyAlias, null);
                LOG.d("keygen get masterkey: " + Base64.encodeToString(((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey().getEncoded(), Base64.DEFAULT));
                return Base64.encodeToString(((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey().getEncoded(), Base64.DEFAULT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Two hex digits per byte, high nibble first, in either case: 0Aff gives 10 and -1.
     */
    public byte[] hex2byte(String str){
        int length = str.length();
        byte[] bytes = new byte[length/2];
        for(int i=0; i<length ;i+=2)
        {
            bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Decodes form encoding, with + as space and %XX escapes. An unknown charset leaves the result
     * empty, and a malformed escape throws IllegalArgumentException uncaught.
     */
    public String urlDecode(String param, String type) {
        String encoding = "";
        try {
            encoding = URLDecoder.decode(param, type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoding;
    }

    /**
     * Spaces become +, and characters outside letters, digits and . - * _ become %XX escapes, so a
     * b&c gives a+b%26c.
     */
    public String urlEncode(String param, String type) {
        String encoding = "";
        try {
            encoding = URLEncoder.encode(param, type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoding;
    }
}
