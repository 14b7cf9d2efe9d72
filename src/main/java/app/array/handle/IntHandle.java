/*
 * Declares an empty handle type that adds nothing to Copyable beyond binding it to itself.
 */
package app.array.handle;

import css.values.Copyable;

public class IntHandle extends Copyable<IntHandle> {
}
