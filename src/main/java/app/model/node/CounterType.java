/*
 * The six counter-style system keywords, each one identifier item (kind 23) whose title is its
 * CSS name.
 */
package app.model.node;

import app.css.value.IdentValue;

public final class CounterType {

    private CounterType() {
    }

    public static final IdentValue REPEATING = IdentValue.ofQuoted("repeating");
    public static final IdentValue NUMERIC = IdentValue.ofQuoted("numeric");
    public static final IdentValue ALPHABETIC = IdentValue.ofQuoted("alphabetic");
    public static final IdentValue SYMBOLIC = IdentValue.ofQuoted("symbolic");
    public static final IdentValue ADDITIVE = IdentValue.ofQuoted("additive");
    public static final IdentValue NON_REPEATING = IdentValue.ofQuoted("non-repeating");
}
