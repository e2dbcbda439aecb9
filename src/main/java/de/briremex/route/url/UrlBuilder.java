/*
 * Builds one string from Glyphs constants in a fixed order: SEPARATOR, HEAD, INFIX, SEPARATOR,
 * MIDDLE, JOINT, CORE and BODY. KeyFormatter.appendAll then adds its part from INSERT with JOINT,
 * INFIX and MIDDLE, and TAIL and END close the string. Each call starts from a new StringBuilder.
 */
package de.briremex.route.url;

import de.briremex.core.text.Glyphs;
import de.briremex.format.KeyFormatter;

public abstract class UrlBuilder {
   public static final String build() {
      Glyphs glyphs = Glyphs.INSTANCE;
      StringBuilder builder = new StringBuilder();
      String separator = Glyphs.SEPARATOR;
      builder = builder.append(separator).append(Glyphs.HEAD);
      String infix = Glyphs.INFIX;
      builder = builder.append(infix).append(separator);
      String middle = Glyphs.MIDDLE;
      builder = builder.append(middle);
      String joint = Glyphs.JOINT;
      return KeyFormatter.appendAll(builder.append(joint).append(Glyphs.CORE).append(Glyphs.BODY), Glyphs.INSERT, joint, infix, middle).append(Glyphs.TAIL).append(Glyphs.END).toString();
   }
}
