/*
 * Builds the WebWorkDb Room database and can make it encrypted. When encrypt is set,
 * createDatabase derives a key from a package-bound secret and the package name, encrypts a fixed
 * plaintext with it, and passes the Base64 result as the passphrase to loadOpenHelper.
 * loadOpenHelper tries NativeBridge.tryJava first and, only if that gives no helper, loads the
 * native library and tries NativeBridge.tryNative. After the build, two preference-backed DAO
 * objects are assigned straight into the database's fields, so callers must use the returned
 * instance.
 */
package de.briremex;

import android.content.Context;
import android.util.Base64;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.briremex.coastal.PreferenceRecordStore;
import de.briremex.core.ConnectionException;
import de.briremex.core.natives.bridge.NativeBridge;
import de.briremex.dao.NullCheckException;
import de.briremex.data.EncryptedOpenHelperFactory;
import de.briremex.db.WebWorkDb;
import de.briremex.scan.PreferencesCache;
import de.briremex.scan.ScanAdapter;
import de.briremex.settings.ByteCodec;
import de.briremex.contour.PackageXorCipher;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.u_2;

public abstract class DatabaseFactory {
    // Tries the Java path first and falls back to the native library when it fails.
    public static SupportSQLiteOpenHelper.b_2 loadOpenHelper(byte[] passphrase) throws ConnectionException {
        Object javaResult = NativeBridge.tryJava(passphrase);
        boolean javaFailed = u_2.g(javaResult);
        // A result that u_2.g flags is turned into null, so only a usable helper is returned here
        // and anything else falls through to the native attempt.
        SupportSQLiteOpenHelper.b_2 helper = (SupportSQLiteOpenHelper.b_2) (javaFailed ? null : javaResult);
        if (helper != null) {
            return helper;
        }
        // The library is loaded only when the first attempt gave no helper, so a successful Java
        // path never calls System.loadLibrary.
        System.loadLibrary(NativeBridge.libraryName());
        Object nativeResult = NativeBridge.tryNative(passphrase);
        SupportSQLiteOpenHelper.b_2 nativeHelper = (SupportSQLiteOpenHelper.b_2) (!u_2.g(nativeResult) ? nativeResult : null);
        if (nativeHelper == null) {
            // The message joins u_2.e of both results with a newline, Java result first, so the
            // exception shows what each attempt produced.
            throw new ConnectionException(u_2.e(javaResult) + "\n" + u_2.e(nativeResult));
        }
        return nativeHelper;
    }

    public static WebWorkDb createDatabase(Context context, boolean encrypt) throws ConnectionException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The file name is "web_work", and fallbackToDestructiveMigration means a version change
        // with no migration drops and recreates the tables, so stored rows are lost.
        RoomDatabase.Builder builder = Room.databaseBuilder(context, WebWorkDb.class, "web_work".toLowerCase(Locale.ROOT)).fallbackToDestructiveMigration();
        if (encrypt) {
            String packageName = context.getPackageName();
            // Sizes and algorithm names come from ByteCodec, not literals; keyLength is passed as
            // the PBEKeySpec key length in bits.
            int keyLength = ByteCodec.decodeInt(312);
            String transformation = ByteCodec.decode("county");
            String keyAlgorithm = ByteCodec.decode("incoming");
            String keyFactoryAlgorithm = ByteCodec.decode("destination");
            String digestAlgorithm = ByteCodec.decode("edge");
            String randomAlgorithm = ByteCodec.decode("emergency_services");
            // The array is never filled before it becomes the IV, so the IV depends only on its
            // decoded length.
            byte[] bytes = new byte[ByteCodec.decodeInt(2085)];
            SecureRandom secureRandom = SecureRandom.getInstance(randomAlgorithm);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);
            Charset charset;
            String encrypted;
            // The passphrase is derived from a package-bound secret and the package name as salt.
            try {
                String secret = PackageXorCipher.xorWithPackage(context, ByteCodec.decode("trail"));
                MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
                charset = kotlin.text.d_2.b;
                messageDigest.update(secret.getBytes(charset));
                // The secret's digest is Base64-encoded with flag 1 (NO_PADDING), and those
                // characters become the PBE password.
                char[] password = Base64.encodeToString(messageDigest.digest(), 1).toCharArray();
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(keyFactoryAlgorithm);
                byte[] salt = packageName.getBytes(charset);
                // PBE runs one iteration with the package name's bytes as salt, so the key depends
                // only on the package and the decoded secret.
                byte[] encoded = secretKeyFactory.generateSecret(new PBEKeySpec(password, salt, 1, keyLength)).getEncoded();
                SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, keyAlgorithm);
                byte[] plain = "web_work".getBytes(charset);
                Cipher cipher = Cipher.getInstance(transformation);
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, secretKeySpec, ivParameterSpec, secureRandom);
                // Flag 0 is Base64.DEFAULT, which ends the text with a newline, and that newline
                // is part of the passphrase bytes.
                encrypted = Base64.encodeToString(cipher.doFinal(plain), 0);
            } catch (NullPointerException e) {
                throw new NullCheckException(e);
            }
            // charset and encrypted are assigned only inside the try, and the catch always throws,
            // so both are set whenever this line runs.
            byte[] passphrase = encrypted.getBytes(charset);
            WebWorkDb instance = WebWorkDb.INSTANCE;
            SupportSQLiteOpenHelper.b_2 openHelper = loadOpenHelper(passphrase);
            // The helper from loadOpenHelper is wrapped so Room opens the file through it rather
            // than through the default factory.
            builder = builder.openHelperFactory(new EncryptedOpenHelperFactory(openHelper));
        }
        // The DAO fields are filled after build, so a caller that builds its own WebWorkDb gets
        // none of them.
        WebWorkDb webWorkDb = (WebWorkDb) builder.build();
        PreferenceRecordStore preferenceRecordStore = new PreferenceRecordStore();
        preferenceRecordStore.prefs = PreferencesCache.getPreferences(context, "globally");
        webWorkDb.regionDao = preferenceRecordStore;
        ScanAdapter scanAdapter = new ScanAdapter();
        // The preferences name comes from the adapter's own prefsName property, not a literal.
        scanAdapter.prefs = PreferencesCache.getPreferences(context, (String) scanAdapter.prefsName.getValue());
        webWorkDb.windshieldDao = scanAdapter;
        return webWorkDb;
    }
}
