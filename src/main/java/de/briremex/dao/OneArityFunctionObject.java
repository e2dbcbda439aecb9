/*
 * Singleton function object built on OneArityLambdaBase, passing 0 to its constructor and shared
 * through the static instance field.
 */
package de.briremex.dao;

import de.briremex.platform.runtime.function.OneArityLambdaBase;

public final class OneArityFunctionObject extends OneArityLambdaBase {
    public static final OneArityFunctionObject instance = new OneArityFunctionObject();

    public OneArityFunctionObject() {
        super(0);
    }
}
