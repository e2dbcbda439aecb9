/*
 * a(s) returns y2.a(1, s), passing the string on unchanged.
 */
package kotlinx.coroutines;

abstract class z2 {
    public static final p1 a(String s) {
        return y2.a(1, s);
    }
}
