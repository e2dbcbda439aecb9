/*
 * Turns a byte array into one string by formatting each byte with a decoded pattern and joining
 * the pieces in input order. An empty array gives an empty string.
 */
package de.briremex.coastal.crypto.codec;

import de.briremex.settings.ByteCodec;

import java.util.Arrays;

public abstract class HexCodec {
    public static final String toHex(byte[] bArr) {
        int length = bArr.length;
        String stringBuilder = "";
        for (int i = 0; i < length; i++) {
            Object[] objArr = new Object[1];
            byte b = bArr[i];
            // The pattern is decoded again for every byte, and one boxed byte is passed as the
            // only format argument.
            String decode = ByteCodec.decode("contour");
            objArr[0] = b;
            stringBuilder = stringBuilder + String.format(decode, Arrays.copyOf(objArr, 1));
        }
        return stringBuilder;
    }
}
