/*
 * Mutable holder of any object in a public field; toString forwards to the value and returns null
 * when the value is null.
 */
package app.collect;

public class Box<E> {

    public Object value;

    /** Empty until set stores a value. */
    public Box() {
    }

    public Box(Object value) {
        this.value = value;
    }

    public void set(E value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public E get() {
        return (E) value;
    }

    public boolean isSet() {
        return value != null;
    }

    @Override
    public String toString() {
        Object tempE = value;
        if (tempE != null) {
            return tempE.toString();
        } else {
            return null;
        }
    }
}
