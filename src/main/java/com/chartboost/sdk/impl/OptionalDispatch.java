/*
 * Routes a Result to onEmpty when its value is null, otherwise to onValue with both the result and
 * that value.
 */
package com.chartboost.sdk.impl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class OptionalDispatch {
    public static final void invokeWithValue(Result result, Function1 onEmpty, Function2 onValue) {
        Object value = result.getValue();
        if (value == null) {
            onEmpty.invoke(result);

        } else {
            onValue.invoke(result, value);
        }
    }
}
