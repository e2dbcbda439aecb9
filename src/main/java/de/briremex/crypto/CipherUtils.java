/*
 * Runs a single-shot encryption or decryption. A Cipher is created from the transformation string,
 * initialised with the given mode and key, and applied to the whole data array in one doFinal
 * call. Every checked JCA exception goes to the caller unchanged.
 */
package de.briremex.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherUtils {
    public static final byte[] crypt(int mode, Key key, byte[] data, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
