package de.briremex.dao;

import de.briremex.platform.internal.functions.lambdas.LambdaBase;

/**
 * Holds no state of its own, so the shared instance can be reused everywhere.
 */
public final class WindshieldDefaults extends LambdaBase {
    public static final WindshieldDefaults instance = new WindshieldDefaults();

    public WindshieldDefaults() {
        super(0);
    }
}
