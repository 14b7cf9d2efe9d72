/*
 * Stand-in for androidx.lifecycle.LifecycleOwner (lifecycle-common). Only the type is used here: a
 * binding passes its owner on to the bindings it contains, and nothing asks an owner for its
 * lifecycle.
 */
package androidx.lifecycle;

public interface LifecycleOwner {
}
