/*
 * Encrypts and decrypts strings with an AES key held in the Android key store, so the results can
 * be kept as text. Both encrypt and decrypt fetch the key through getSecretKey, which creates the
 * key on first use, so the first call on a device also generates it. encrypt writes Base64 of the
 * IV followed by the GCM output, and decrypt splits that same layout apart, so the two must agree
 * on the 12-byte IV and the 128-bit tag.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.text.Charsets;

public abstract class KeystoreCryptoKt {
    // Alias of the AES key in the Android key store.
    public static final byte[] KEY_ALIAS = {80, 51, 95, 67, 114, 111, 119, 100, 95, 76, 111, 99, 97, 108, 95, 68, 66, 95, 75,
            101, 121};

    /**
     * Empty input returns an empty string without touching the key store, and decrypt does the
     * same, so an empty plaintext round-trips as "".
     */
    public static final String encrypt(String plainText) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (plainText.length() == 0) {
            return "";
        } else {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed, so the cipher picks a fresh random
            // IV on each call, and getIV returns it.
            cipher.init(1, (Key) getSecretKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plainText.getBytes(Charsets.UTF_8));
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv);
            buffer.put(encrypted);
            byte[] combined = buffer.array();
            // Example: "hi" is 2 UTF-8 bytes, and doFinal returns 2 ciphertext bytes plus a
            // 16-byte tag. That gives 12 + 18 = 30 bytes, which flag 2 (NO_WRAP) encodes as 40
            // characters with no line breaks.
            return Base64.encodeToString(combined, 2);
        }
    }

    public static final String decrypt(String encryptedText) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (encryptedText.length() == 0) {
            return "";
        } else {
            byte[] combined = Base64.decode(encryptedText, 2);
            // Inputs under 12 bytes cannot hold the IV. A malformed Base64 string fails earlier,
            // in decode, and a wrong key or tag fails in doFinal.
            if (combined.length < 12) {
                throw new IllegalArgumentException("Invalid encrypted data: too short");
            } else {
                ByteBuffer buffer = ByteBuffer.wrap(combined);
                byte[] iv = new byte[12];
                buffer.get(iv);
                byte[] encrypted = new byte[buffer.remaining()];
                buffer.get(encrypted);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is DECRYPT_MODE, and the 128-bit tag length must match the tag that
                // encrypt's doFinal appended.
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(2, (Key) getSecretKey(), spec);
                byte[] plainText = cipher.doFinal(encrypted);
                return new String(plainText, Charsets.UTF_8);
            }
        }
    }

    public static final SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load((KeyStore.LoadStoreParameter) null);
        Key key = keyStore.getKey(new String(KEY_ALIAS, Charsets.UTF_8), (char[]) null);
        SecretKey storedKey;
        if (key instanceof SecretKey) {
            storedKey = (SecretKey) key;
        } else {
            storedKey = null;
        }

        SecretKey secretKey = storedKey;
        if (secretKey != null) {
            return secretKey;
        } else {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // With no usable entry under the alias, a 256-bit AES key for GCM without padding is
            // generated for purposes 3 (encrypt and decrypt). The key store keeps it under the
            // same alias, so later calls find it at the lookup above.
            KeyGenParameterSpec keySpec = (new KeyGenParameterSpec.Builder(new String(KEY_ALIAS, Charsets.UTF_8), 3)).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).build();
            keyGenerator.init(keySpec);
            SecretKey generated = keyGenerator.generateKey();
            return generated;
        }
    }

}
