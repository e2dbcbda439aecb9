/*
 * Holds the suppliers that PayloadEncryptor.encrypt invokes while building a request: public key
 * bytes, digest name, symmetric key algorithm and size, key factory algorithm and cipher
 * transformation. Only the public key supplier has a concrete type; encrypt casts the other
 * results to String or Number.
 */
package de.briremex.coastal.crypto;

import de.briremex.settings.PublicKeySupplier;

import kotlin.jvm.functions.Function0;

public final class CryptoParams {
    public final Function0 cipherTransformSupplier;
    public final Function0 digestSupplier;
    public final Function0 keyAlgorithmSupplier;
    public final Function0 keyFactoryAlgorithmSupplier;
    public final Function0 keySizeSupplier;
    public final Function0 publicKeySupplier;

    /**
     * Parameters come in a different order from the fields: digest goes before key algorithm, and
     * key size goes before key factory algorithm.
     */
    public CryptoParams(PublicKeySupplier publicKeySupplier, Function0 digestSupplier, Function0 keyAlgorithmSupplier, Function0 keySizeSupplier, Function0 keyFactoryAlgorithmSupplier, Function0 cipherTransformSupplier) {
        this.publicKeySupplier = publicKeySupplier;
        this.digestSupplier = digestSupplier;
        this.keyAlgorithmSupplier = keyAlgorithmSupplier;
        this.keySizeSupplier = keySizeSupplier;
        this.keyFactoryAlgorithmSupplier = keyFactoryAlgorithmSupplier;
        this.cipherTransformSupplier = cipherTransformSupplier;
    }
}
