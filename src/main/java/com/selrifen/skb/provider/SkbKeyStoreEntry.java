/*
 * Holds one entry of the provider's key store and moves it between memory and a stream. An entry
 * is a secret key, a private key with its certificate path, or a certificate path alone, marked by
 * the type code; keys are kept only as their engine export encrypted under the entry password by
 * SkbKeyStoreCipher and are rebuilt in getKey. The stream constructor reads the fields toStream
 * writes, in the same order: type byte, alias, creation time in milliseconds, then algorithm and
 * encrypted key for key entries, and certificate path type and encoding for private-key and
 * certificate entries.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.provider.Helpers.SkbInputStream;
import com.selrifen.skb.provider.Helpers.SkbOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

class SkbKeyStoreEntry {

    /**
     * Type codes written as the first byte of each serialized entry; changing them makes existing
     * streams unreadable.
     */
    private final int SECRET_KEY_ENTRY = 1;
    private final int PRIVATE_KEY_ENTRY = 2;
    private final int CERT_ENTRY = 3;

    private final int type;

    public final String alias;
    public final Date creationDate;
    private final String algorithm;
    /**
     * Engine-exported key bytes encrypted under the entry password; null for certificate entries.
     */
    private final byte[] encExportedKey;
    private CertPath certPath;

    public SkbKeyStoreEntry(SkbInputStream stream)
            throws IOException, CertificateException {
        type = stream.readByte();
        alias = stream.readString();
        creationDate = new Date(stream.readLong());
        if (type == SECRET_KEY_ENTRY) {
            algorithm = stream.readString();
            encExportedKey = stream.readBytes();
            certPath = null;
        } else if (type == PRIVATE_KEY_ENTRY) {
            algorithm = stream.readString();
            encExportedKey = stream.readBytes();
            certPath = readCertPath(stream);
        } else if (type == CERT_ENTRY) {
            algorithm = null;
            encExportedKey = null;
            certPath = readCertPath(stream);
        } else throw new IOException();
    }

    public SkbKeyStoreEntry(String alias, Key key, char[] pwd, Certificate[] chain)
            throws KeyStoreException {
        this.alias = alias;
        // The creation time is set to now; only the stream constructor restores a stored date.
        creationDate = new Date();
        algorithm = key.getAlgorithm();
        try {
            // Foreign keys are first re-imported through this provider's factories by their
            // algorithm name, so a key those factories cannot take ends in a KeyStoreException.
            if (!(key instanceof SkbKey)) {
                if (key instanceof SecretKey)
                    key = SecretKeyFactory.getInstance(algorithm, new SkbProvider())
                            .translateKey((SecretKey) key);
                if (key instanceof PrivateKey)
                    key = KeyFactory.getInstance(algorithm, new SkbProvider())
                            .translateKey((PrivateKey) key);
            }
            if (key instanceof SkbSecretKey) {
                type = SECRET_KEY_ENTRY;
                certPath = null;
            } else if (key instanceof SkbPrivateKey) {
                type = PRIVATE_KEY_ENTRY;
                // Private-key entries need a certificate chain; a null chain throws here and the
                // whole constructor fails.
                updateCertPath(chain);
            } else throw new KeyStoreException("Unsupported key type: " + key.getClass());
            // Every key reaching this point is a secret or private key of this provider; its
            // exported bytes are encrypted under pwd before being stored.
            encExportedKey = SkbKeyStoreCipher
                    .encryptArray(((SkbSecureKey) key).exportKey(), pwd);
        } catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    public SkbKeyStoreEntry(String alias, Certificate[] chain)
            throws KeyStoreException {
        this.alias = alias;
        creationDate = new Date();
        type = CERT_ENTRY;
        algorithm = null;
        encExportedKey = null;
        updateCertPath(chain);
    }

    private static CertPath readCertPath(SkbInputStream stream)
            throws IOException, CertificateException {
        // A certificate path is read as its factory type name followed by its encoding, the pair
        // toStream writes.
        return CertificateFactory.getInstance(stream.readString())
                .generateCertPath(new ByteArrayInputStream(stream.readBytes()));
    }

    public Certificate[] getCertificateChain() {
        if (certPath != null) {
            final List<? extends Certificate> list = certPath.getCertificates();
            // Builds a new array from the path on each call; secret-key entries return null.
            return list.toArray(new Certificate[list.size()]);
        } else return null;
    }

    Key getKey(char[] pwd) throws Exception {
        // Decrypts with the supplied password and rebuilds the key from the exported bytes;
        // certificate entries yield null.
        if (type == SECRET_KEY_ENTRY)
            return new SkbSecretKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, pwd));
        else if (type == PRIVATE_KEY_ENTRY)
            return new SkbPrivateKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, pwd));
        else return null;
    }

    boolean isCert() {
        return type == CERT_ENTRY;
    }

    public void toStream(SkbOutputStream stream)
            throws IOException, CertificateEncodingException {
        stream.writeByte(type);
        stream.writeString(alias);
        stream.writeLong(creationDate.getTime());

        switch (type) {
            case SECRET_KEY_ENTRY:
            // Falls through into the CERT_ENTRY break: key entries write their algorithm and
            // encrypted key, then all three known types leave the switch, while any other code
            // throws.
            case PRIVATE_KEY_ENTRY:
                stream.writeString(algorithm);
                stream.writeBytes(encExportedKey);
            case CERT_ENTRY:
                break;
            default:
                throw new IOException();
        }

        // Secret-key entries have no certificate path, so only the other two types write one.
        if (type == CERT_ENTRY || type == PRIVATE_KEY_ENTRY) {
            stream.writeString(certPath.getType());
            stream.writeBytes(certPath.getEncoded());
        }
    }

    public void updateCertPath(Certificate[] chain)
            throws KeyStoreException {
        // Secret-key entries never hold a chain; the first certificate's type picks the factory
        // used for the whole path.
        if (chain == null || type == SECRET_KEY_ENTRY)
            throw new KeyStoreException("Invalid entry");
        try {
            certPath = CertificateFactory.getInstance(chain[0].getType())
                    .generateCertPath(Arrays.asList(chain));
        } catch (CertificateException e) {
            throw new KeyStoreException(e);
        }
    }
}
