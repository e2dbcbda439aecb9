/*
 * Singleton function object built on LambdaBase, passing 0 to its constructor and shared through
 * the static instance field.
 */
package de.briremex.dao;

import de.briremex.platform.runtime.function.lambda.LambdaBase;

public final class ZeroArityFunctionObject extends LambdaBase {
    public static final ZeroArityFunctionObject instance = new ZeroArityFunctionObject();

    public ZeroArityFunctionObject() {
        super(0);
    }
}
