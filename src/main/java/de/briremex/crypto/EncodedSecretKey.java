/*
 * Wraps an algorithm name, a format name and raw key bytes as a SecretKey, so they can be passed
 * to javax.crypto calls such as CipherUtils.crypt. getEncoded returns the stored array itself, so
 * later changes to that array show through the key.
 */
package de.briremex.crypto;

import javax.crypto.SecretKey;

public final class EncodedSecretKey implements SecretKey {
    public final String algorithm;
    public final String format;
    public final byte[] encoded;

    public EncodedSecretKey(String algorithm, String format, byte[] encoded) {
        this.algorithm = algorithm;
        this.format = format;
        this.encoded = encoded;
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        return this.encoded;
    }

    @Override
    public final String getFormat() {
        return this.format;
    }
}
