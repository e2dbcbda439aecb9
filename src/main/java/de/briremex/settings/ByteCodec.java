package de.briremex.settings;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.j_2;
import kotlin.collections.r_2;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.c_2;
import kotlin.ranges.g_2;
import kotlin.text.d_2;
import kotlin.text.u_2;

public abstract class ByteCodec {
   /**
    * Volatile and read on every decode, so a replacement table source takes effect on the next
    * call.
    */
   public static volatile Function0 mapProvider = DefaultTableSupplier.INSTANCE;
   public static final Lazy alphabetLazy = LazyKt.lazy(AlphabetInitializer.INSTANCE);
   public static final Lazy separatorLazy = LazyKt.lazy(SeparatorInitializer.INSTANCE);

   public static final int decodeInt(int value) {
      Map table = (Map)mapProvider.invoke();
      // The decimal text of the int is the key; the stored value must parse back as an int or
      // parseInt throws.
      return Integer.parseInt(decodeWith(String.valueOf(value), table));
   }

   public static final String decode(String endpoint) {
      return decodeWith(endpoint, (Map)mapProvider.invoke());
   }

   // Looks up the entry stored under the key's byte codes, keeps only digits, separators and
   // signs, and turns each separated number back into a byte.
   public static final String decodeWith(String id, Map table) {
      try {
         // Keys and values use charset d_2.b here and in buildTable; both must match or lookups
         // miss.
         byte[] bytes = id.getBytes(d_2.b);
         ArrayList codes = new ArrayList<>(bytes.length);

         for (byte b : bytes) {
            codes.add(Integer.valueOf(b));
         }

         // Must transform the key exactly as buildTable does when it stores it.
         String encoded = (String)table.get(u_2.t1(r_2.x0(codes, "", null, null, 0, null, null, 62, null)).toString());
         if (encoded != null) {
            StringBuilder builder = new StringBuilder();
            int length = encoded.length();

            for (int i = 0; i < length; i++) {
               char ch = encoded.charAt(i);
               // The minus sign is kept because Java bytes are signed, from -128 to 127. A noise
               // character survives only if it is a digit, the separator or '-'.
               if (Character.isDigit(ch) || ch == ((Character)separatorLazy.getValue()).charValue() || ch == '-') {
                  builder.append(ch);
               }
            }

            Iterable parts = u_2.L0(builder.toString(), new char[]{(Character)separatorLazy.getValue()}, false, 0, 6, null);
            ArrayList nonEmpty = new ArrayList<>();

            for (Object part : parts) {
               // Drops empty segments, such as those left by a separator drawn as noise after a
               // number.
               if (((String)part).length() > 0) {
                  nonEmpty.add(part);
               }
            }

            ArrayList decodedBytes = new ArrayList<>(r_2.v(nonEmpty, 10));

            for (String part : (ArrayList<String>)nonEmpty) {
               // The cast wraps values outside the byte range; text that is not a number throws
               // and is rethrown below.
               decodedBytes.add(Byte.valueOf((byte)Integer.parseInt(part)));
            }

            String decoded = u_2.y(r_2.Z0(decodedBytes));
            if (decoded != null) {
               return decoded;
            }
         }

         // Raised when the key is missing or the bytes give no string. The message is the
         // looked-up id.
         throw new Throwable(id);
      } catch (Throwable thrown) {
         // Also rethrows parse failures unchanged and undeclared, so callers see the original
         // exception type.
         throw sneakyThrow(thrown);
      }
   }

   // Writes each value byte as a decimal number followed by the separator, with a random
   // alphabet character as noise before the whole value and after every number.
   public static final LinkedHashMap buildTable(JsonObject json) {
      LinkedHashMap table = new LinkedHashMap<>();

      for (String key : json.keySet()) {
         byte[] keyBytes = key.getBytes(d_2.b);
         ArrayList keyCodes = new ArrayList<>(keyBytes.length);

         for (byte b : keyBytes) {
            keyCodes.add(Integer.valueOf(b));
         }

         String encodedKey = u_2.t1(r_2.x0(keyCodes, "", null, null, 0, null, null, 62, null)).toString();
         byte[] valueBytes = json.get(key).getAsString().getBytes(d_2.b);
         // The lead character is drawn without the separator, while noise after each number uses
         // the full alphabet.
         Iterable alphabet = r_2.d1((c_2)alphabetLazy.getValue());
         ArrayList noiseChars = new ArrayList<>();

         for (Object element : alphabet) {
            if (((Character)element).charValue() != ((Character)separatorLazy.getValue()).charValue()) {
               noiseChars.add(element);
            }
         }

         Character lead = (Character)r_2.M0(noiseChars, kotlin.random.c_2.a);
         List prefix = r_2.e(lead);
         ArrayList tokens = new ArrayList<>(valueBytes.length);
         int index = 0;

         for (byte b : valueBytes) {
            int next = index + 1;
            Object suffix;
            // Only the last byte has no separator after it. With separator s, bytes 72 and 105
            // become "72s" and "105".
            if (index != j_2.P(valueBytes)) {
               suffix = (Character)separatorLazy.getValue();
            } else {
               suffix = "";
            }

            tokens.add("" + (int)b + suffix);
            index = next;
         }

         ArrayList noisy = new ArrayList<>();
         Iterator iterator = tokens.iterator();

         while(iterator.hasNext()) {
            r_2.B(noisy, r_2.n((String)iterator.next(), g_2.j((c_2)alphabetLazy.getValue(), kotlin.random.c_2.a)));
         }

         // Noise is random, so the same JSON gives different stored strings on each run; only the
         // decoded result is stable.
         table.put(encodedKey, r_2.x0(r_2.K0(prefix, noisy), "", null, null, 0, null, null, 62, null));
      }

      return table;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
