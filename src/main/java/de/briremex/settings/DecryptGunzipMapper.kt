/*
 * Turns Base64 text into a plain string: it decodes with the repository's codec, runs
 * CipherUtils.crypt in mode 2 with the stored key, then gunzips the bytes and reads them as UTF-8.
 */
package de.briremex.settings

import de.briremex.coastal.SecureSettings
import de.briremex.crypto.CipherUtils
import de.briremex.core2.Base64Codec
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

internal class DecryptGunzipMapper(
    private val keys: SecureSettings,
    private val repository: TransitRepository
) : Function1<String, String> {

    override operator fun invoke(encrypted: String): String {
        val key = keys.key
        // The cast fails unless repository.codec is a Base64Codec.
        val decrypted = encrypted.let { b -> CipherUtils.crypt(2, key, (repository.codec as Base64Codec).decode(b), key.getAlgorithm()) }
        return ByteArrayInputStream(decrypted).let { input -> GZIPInputStream(input).use { it.readBytes() } }.decodeToString()
    }
}
