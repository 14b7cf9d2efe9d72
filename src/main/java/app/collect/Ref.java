/*
 * Abstract DeepCopyable subtype that adds no members of its own.
 */
package app.collect;

import app.arrays.DeepCopyable;

public abstract class Ref<T> extends DeepCopyable<T> {

}
