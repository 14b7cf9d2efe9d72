/*
 * Mutable holder of any object in a public field; toString forwards to the value and returns null
 * when the value is null.
 */
package app.collect;

public class Box<E> {

    public Object value;

    public Box(Object value) {
        this.value = value;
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
