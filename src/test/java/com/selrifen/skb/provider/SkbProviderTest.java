/*
 * Robolectric tests of the SKB JCA provider. Each test asks the JCA for an algorithm from the SKB
 * provider by passing the instance itself, and checks the result against the JDK's default
 * providers: AES-CBC ciphertext and decryption, an ECDSA signature verified by the JDK, and a
 * SHA-256 digest.
 */
package com.selrifen.skb.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the SKB provider through the plain JCA front (Cipher, Signature, MessageDigest), checked against the JDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkbProviderTest {

    /**
     * Exactly 32 ASCII bytes, which is two AES blocks, so the NoPadding transformation needs no
     * padding.
     */
    private static final byte[] DATA = "thirty-two bytes of lecture data".getBytes(StandardCharsets.US_ASCII);

    private static Provider skb;

    /**
     * A new provider is added before each test. Security.addProvider does not add a second
     * provider with a name already installed, but every getInstance call passes skb itself, so the
     * new instance is used anyway.
     */
    @Before
    public void addProvider() {
        skb = new SkbProvider();
        Security.addProvider(skb);
    }

    @Test
    public void aesCbcRoundTripMatchesJdk() throws Exception {
        byte[] raw = new byte[16];
        for (int i = 0; i < raw.length; i++) {
            // Key bytes run 0, 1, … 15, so the key is fixed and the JDK can use the same raw
            // bytes.
            raw[i] = (byte) i;
        }
        // The key goes through the provider's own SecretKeyFactory, so the cipher is given a key
        // of the provider's type.
        SecretKey key = SecretKeyFactory.getInstance("AES", skb).generateSecret(new SecretKeySpec(raw, "AES"));
        Cipher encrypt = Cipher.getInstance("AES/CBC/NoPadding", skb);
        // No IV is given for encryption, so the provider picks one. getIV() passes that IV to the
        // JDK cipher and to the decrypting cipher.
        encrypt.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = encrypt.doFinal(DATA);

        Cipher jdk = Cipher.getInstance("AES/CBC/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(encrypt.getIV()));
        assertArrayEquals(jdk.doFinal(DATA), encrypted);

        Cipher decrypt = Cipher.getInstance("AES/CBC/NoPadding", skb);
        decrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encrypt.getIV()));
        assertArrayEquals(DATA, decrypt.doFinal(encrypted));
    }

    @Test
    public void ecdsaSignatureVerifiesWithJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", skb);
        // A 256-bit EC key pair made by the provider.
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();

        Signature signer = Signature.getInstance("SHA256withECDSA", skb);
        signer.initSign(pair.getPrivate());
        signer.update(DATA);
        byte[] signature = signer.sign();

        // No provider is named here, so the JDK verifies the SKB signature. This means the key
        // encoding and the signature format must be the standard ones.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(DATA);
        assertTrue(verifier.verify(signature));
    }

    @Test
    public void sha256MatchesJdk() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256", skb);
        // The digest must really come from the provider named SKB, not from a fallback provider.
        assertEquals("SKB", digest.getProvider().getName());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), digest.digest(DATA));
    }
}
