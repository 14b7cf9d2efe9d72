/*
 * A box for one value that a method fills in for its caller, as an out parameter.
 */
package app.geom.path;

public final class Ref<T> {
    public T value;

    public Ref() {
    }

    public Ref(T value) {
        this.value = value;
    }
}
