/*
 * Holds two ints fixed at construction and writes them as a two-element PDF number array, first
 * value then second, tied to a given document.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;

public final class IntPair {

    private int first;
    private int second;

    public IntPair(int aFirst, int aSecond) {
        this.first = aFirst;
        this.second = aSecond;

    }

    /**
     * Each call builds a new LazyArray, so callers never share one array.
     */
    final ArrayNode toPdfArray(CosDocument aDocument2) {
        ArrayNode lArray = new LazyArray(aDocument2);

        lArray.appendAll((new NumberValue(this.first)), new NumberValue(this.second));

        return lArray;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }
}
