/*
 * Builds an encrypted, gzip-compressed, Base64 request body and its signing fields. encrypt
 * serialises the request through buildRequestJson and encrypts it under a freshly generated
 * symmetric key. It wraps that key with the supplied public key and puts both Base64 strings into
 * a JSON envelope, which it compresses and encodes. The encoded body is hashed with a salt taken
 * from a random eight-character nonce. The result bundles a two-entry field map, the body and the
 * symmetric key.
 */
package de.briremex.coastal.crypto.codec.payload;

import android.util.Base64;

import com.google.gson.JsonObject;

import de.briremex.coastal.SecureSettings;
import de.briremex.coastal.StringKey;
import de.briremex.coastal.crypto.CryptoParams;
import de.briremex.coastal.crypto.codec.HexCodec;
import de.briremex.core2.Base64Codec;
import de.briremex.app.encoding.text.api.Encodable;
import de.briremex.settings.ByteCodec;
import de.briremex.crypto.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.CharRange;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class PayloadEncryptor {
    /**
     * encodable must be a Base64Codec or the cast throws ClassCastException; beyond that it is
     * only checked for null by getClass. Every failure, checked crypto exceptions included, leaves
     * unwrapped through sneakyThrow.
     */
    public static SecureSettings encrypt(CryptoParams cryptoParams, Encodable encodable, String value, String pathSegment1, String pathSegment2, String content, Map<String, String> map) {
        try {
            Base64Codec base64Codec = (Base64Codec) encodable;
            base64Codec.getClass();
            Charset charset = Charsets.b;
            // Flag 2 is Base64.NO_WRAP, so no line breaks enter the JSON strings or the body; the
            // content is Base64-encoded before it is embedded.
            String jsonElement = buildRequestJson(value, pathSegment1, pathSegment2, Base64.encodeToString(content.getBytes(charset), 2), map);
            String keyAlgorithm = (String) cryptoParams.keyAlgorithmSupplier.invoke();
            int keySize = ((Number) cryptoParams.keySizeSupplier.invoke()).intValue();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(keyAlgorithm);
            // A new key is made on every call, so equal inputs give different ciphertexts, and the
            // key has to be returned with the result.
            keyGenerator.init(keySize, new SecureRandom());
            SecretKey key = keyGenerator.generateKey();
            String keyFactoryAlgorithm = (String) cryptoParams.keyFactoryAlgorithmSupplier.invoke();
            byte[] publicKeyBytes = (byte[]) cryptoParams.publicKeySupplier.invoke();
            // The supplied bytes must be an X.509 SubjectPublicKeyInfo encoding, otherwise
            // generatePublic throws InvalidKeySpecException.
            PublicKey publicKey = KeyFactory.getInstance(keyFactoryAlgorithm).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            String cipherTransformation = (String) cryptoParams.cipherTransformSupplier.invoke();
            // Passes 1, the value of Cipher.ENCRYPT_MODE, to wrap the raw symmetric key bytes
            // under the public key with the supplied transformation.
            byte[] encryptedKey = CipherUtils.crypt(1, publicKey, key.getEncoded(), cipherTransformation);
            String encryptedSymmetricCipherKey = Base64.encodeToString(encryptedKey, 2);
            // The payload is encrypted with the key's own algorithm name as its transformation,
            // not with the supplied one.
            byte[] encryptedPayload = CipherUtils.crypt(1, key, jsonElement.getBytes(charset), key.getAlgorithm());
            String encryptedBody = Base64.encodeToString(encryptedPayload, 2);
            JsonObject envelope = new JsonObject();
            envelope.addProperty(ByteCodec.decode("payloads"), encryptedSymmetricCipherKey);
            envelope.addProperty(ByteCodec.decode("parkway"), encryptedBody);
            byte[] envelopeBytes = envelope.toString().getBytes(charset);
            if (envelopeBytes.length == 0) {
                throw new IllegalArgumentException();
            }
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            OutputStream gzipStream = new GZIPOutputStream(byteStream);
            try {
                gzipStream.write(envelopeBytes);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(gzipStream, e);
                }
            }
            // Closing before toByteArray writes the last deflate data and the gzip trailer;
            // reading earlier would give a truncated stream.
            CloseableKt.closeFinally(gzipStream, null);
            String compressedBody = Base64.encodeToString(byteStream.toByteArray(), 2);
            String digestAlgorithm = (String) cryptoParams.digestSupplier.invoke();
            byte[] bodyBytes = compressedBody.getBytes(charset);
            // Alphabet of 16 lowercase hex characters, 'a' to 'f' followed by '0' to '9'.
            List hexChars = CollectionsKt.plus(new CharRange('a', 'f'), new CharRange('0', '9'));
            // One character is picked from the alphabet on each of eight passes, and the loop
            // value is discarded, so the nonce is always eight characters long.
            Iterable range = new IntRange(1, 8);
            ArrayList nonceChars = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                ((IntIterator) it).nextInt();
                nonceChars.add(Character.valueOf(((Character) hexChars.get(kotlin.random.c_2.a.e(hexChars.size()))).charValue()));
            }
            String nonce = CollectionsKt.joinToString$default(nonceChars, "", null, null, 0, null, null, 62, null);
            byte[] nonceBytes = nonce.getBytes(Charsets.b);
            ArrayList divisibleBytes = new ArrayList();
            for (byte b : nonceBytes) {
                int i = b % 3;
                if (i == 0) {
                    divisibleBytes.add(Byte.valueOf(b));
                }
            }
            // Salt from the nonce bytes divisible by 3, else the first and third nonce byte
            byte[] salt;
            // Example: ASCII nonce "3a9b0e12" gives bytes 51,97,57,98,48,101,49,50, and the
            // multiples of 3 are 51,57,48, so those three form the salt. "abbdeeab" has none, so
            // the salt is 'a','b' from indexes 0 and 2. Eight characters make index 2 always
            // present.
            if (divisibleBytes.size() >= 2) {
                salt = CollectionsKt.toByteArray(divisibleBytes);
            } else {
                salt = new byte[]{nonceBytes[0], nonceBytes[2]};
            }
            // The digest covers the salt followed by the Base64 body bytes, so recomputing it
            // needs both the nonce and this salt rule.
            byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest(ArraysKt.plus(salt, bodyBytes));
            String hexDigest = HexCodec.toHex(digest);
            Locale locale = Locale.ROOT;
            // Splitting on the empty string gives one-character pieces plus empty strings at both
            // ends; the filter below removes the empties and leaves one entry per character.
            Iterable<String> digestChars = StringsKt.split$default(hexDigest.toLowerCase(locale), new String[]{""}, false, 0, 6, null);
            ArrayList hexDigits = new ArrayList();
            for (String digit : digestChars) {
                if (digit.length() != 0) {
                    hexDigits.add(digit);
                }
            }
            String hashPart = CollectionsKt.joinToString$default(CollectionsKt.f0(hexDigits, 8), "", null, null, 0, null, null, 62, null);
            StringKey stringKey = new StringKey(nonce, hashPart);
            Pair firstPair = TuplesKt.to(ByteCodec.decode("horizon"), ByteCodec.decode("inactive"));
            Map fields = MapsKt.k(firstPair, TuplesKt.to(ByteCodec.decode("history"), stringKey.combined));
            // The body returned is exactly the string whose bytes were digested, so re-encoding it
            // would change the digest input.
            return new SecureSettings(fields, compressedBody, key);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the plain request JSON from value, the encoded content, a path and a nested object
     * that copies every map entry. Example: segments "v1" and "items" give the path "/v1/items". A
     * null segment becomes the text "null", and null values become JSON null.
     */
    public static String buildRequestJson(String value, String pathSegment1, String pathSegment2, String encodedContent, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        sb.append('/');
        sb.append(pathSegment1);
        sb.append('/');
        sb.append(pathSegment2);
        String sb2 = sb.toString();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(ByteCodec.decode("pick_up"), value);
        jsonObject.addProperty(ByteCodec.decode("parkway"), encodedContent);
        jsonObject.addProperty(ByteCodec.decode("plot"), sb2);
        String pointKey = ByteCodec.decode("point");
        JsonObject jsonObject2 = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonObject2.addProperty(entry.getKey(), entry.getValue());
        }
        jsonObject.add(pointKey, jsonObject2);
        return jsonObject.toString();
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception is thrown unchanged;
        // the return type only lets callers write throw.
        throw (T) thrown;
    }
}
