/*
 * Float helpers of the ported value types.
 */
package com.library.internal.core.runtime.system.numbers;

public final class Floats {

    private Floats() {
    }

    /**
     * Value equality of two floats: true when they compare equal with ==, so 0.0 equals -0.0, and
     * also when both are NaN.
     */
    public static boolean areEqual(float a, float b) {
        return a == b || (Float.isNaN(a) && Float.isNaN(b));
    }
}
