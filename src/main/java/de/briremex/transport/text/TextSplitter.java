package de.briremex.transport.text;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Static helpers only.
 */
public abstract class TextSplitter {
   public static final ArrayList charsAfterPrefix(String text) {
      // The range is inclusive on both ends: "abcd" yields counts 2, 3 and 4. Text shorter than
      // two characters gives an empty list.
      Iterable range = new IntRange(2, text.length());
      ArrayList parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator iterator = range.iterator();

      while(iterator.hasNext()) {
         int count = ((IntIterator)iterator).nextInt();
         parts.add(StringsKt.take(text, count));
      }

      return parts;
   }
}
