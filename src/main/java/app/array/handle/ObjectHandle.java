/*
 * Declares an empty handle type that adds nothing to Copyable beyond binding it to itself.
 */
package app.array.handle;

import app.array.common.Copyable;

public class ObjectHandle extends Copyable<ObjectHandle> {
}
