/*
 * Wraps a char[] so generic code can read, write and iterate it through FlatArray. getObject boxes
 * through getChar, and the iterator reads the same backing array, so writes through setObject show
 * up there.
 */
package app.array;

import java.util.Iterator;

public class CharArray<T extends Character> extends FlatArray<Character> {

    private final char[] values;

    public CharArray(Object array) {
        // Any argument that is not a char[] fails here with ClassCastException.
        this.values = (char[]) array;
    }

    @Override
    public boolean isFlat() {
        return true;
    }

    @Override
    public Object getArray() {
        return values;
    }

    public Character getChar(int i) {
        return values[i];
    }

    @Override
    public Iterator<Character> iterator() {
        return new CharArrayIterator(this.values);
    }

    @Override
    public void setObject(int i, Character value) {
        // A null value fails on unboxing with NullPointerException.
        values[i] = value;
    }

    @Override
    public Character getObject(int i) {
        return getChar(i);
    }

    @Override
    public int length() {
        return values.length;
    }

}
