/*
 * Encrypts and decrypts byte arrays with AES in CTR mode without padding, taking one 32-byte value
 * whose first 16 bytes are the AES-128 key and whose last 16 bytes are the starting counter (IV).
 * generateRandomKey produces a value of exactly that shape, so its output can go straight to
 * encrypt and decrypt, and the same 32 bytes passed to decrypt reverse encrypt.
 */
package com.welmelix.widevinelibrary;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class for AES encryption and decryption
 */
class AesHelper{
    /**
     * Length of the combined key-plus-IV value: the 32 bytes generateRandomKey fills, which
     * encrypt and decrypt split into two 16-byte halves.
     */
    public static int KEY_SIZE = 32;
    public AesHelper(){ }

    /**
     * Fills 32 bytes from a SHA1PRNG SecureRandom; getInstance throws NoSuchAlgorithmException
     * when no provider offers that generator.
     */
    public byte[] generateRandomKey() throws NoSuchAlgorithmException {
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        byte[] keyBytes = new byte[32];
        sr.nextBytes(keyBytes);

        return keyBytes;
    }

    public byte[] encrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException {

        // The first 16 bytes of the key are the AES key, the last 16 bytes the IV.
        byte[] vectorBytes = new byte[16];
        byte[] cipherKey = new byte[16];

        // The key argument must hold at least 32 bytes or these copies throw an index exception
        // before any cipher work; bytes past the 32nd are ignored.
        System.arraycopy(key,0,cipherKey,0,16);
        System.arraycopy(key,16,vectorBytes,0,16);

        Cipher cipher;
        try {
            // CTR mode acts as a stream cipher, so the output is exactly data.length bytes (5 in,
            // 5 out) and no block alignment is required.
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey, "AES"), new IvParameterSpec(vectorBytes));

            byte[] outputBytes = cipher.doFinal(data,0,data.length);
            return outputBytes;
        } catch (NoSuchAlgorithmException e){
            // Each checked cipher failure except InvalidAlgorithmParameterException is rethrown as
            // an unchecked IllegalArgumentException carrying only a short message.
            throw new IllegalArgumentException("Encryption algorithm error - AES/ECB/NoPadding");
        }
        catch (NoSuchPaddingException e){
            throw new IllegalArgumentException("Padding algorithm error - AES/ECB/NoPadding");
        }
        catch (InvalidKeyException e){
            throw new IllegalArgumentException("Key error");
        }
        catch (IllegalBlockSizeException e){
            throw new IllegalArgumentException("Block size error");
        }
        catch (BadPaddingException e){
            throw new IllegalArgumentException("Bad padding error");
        }
    }

    public byte[] decrypt(byte[] data, byte[] key) throws IOException, InvalidAlgorithmParameterException {

        // The first 16 bytes of the key are the AES key, the last 16 bytes the IV.
        byte[] vectorBytes = new byte[16];
        byte[] cipherKey = new byte[16];

        // Same split as in encrypt, so the value that encrypted the data, passed here unchanged,
        // rebuilds the same key and starting counter.
        System.arraycopy(key,0,cipherKey,0,16);
        System.arraycopy(key,16,vectorBytes,0,16);

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CTR/NOPADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey, "AES"), new IvParameterSpec(vectorBytes));
            // Decryption applies the same keystream as encryption, so the result has the same
            // length as data.
            byte[] decrypted = cipher.doFinal(data);

            return decrypted;
        } catch (NoSuchAlgorithmException e){
            throw new IllegalArgumentException("Encryption algorithm error - AES/ECB/NoPadding");
        }
        catch (NoSuchPaddingException e){
            throw new IllegalArgumentException("Padding algorithm error - AES/ECB/NoPadding");
        }
        catch (InvalidKeyException e){
            throw new IllegalArgumentException("Key error");
        }
        catch (IllegalBlockSizeException e){
            throw new IllegalArgumentException("Block size error");
        }
        catch (BadPaddingException e){
            throw new IllegalArgumentException("Bad padding error");
        }
    }
}
