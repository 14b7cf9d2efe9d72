/*
 * Stores two ints fixed at construction; instances are the parameter type of writeValue.
 */
package app.pdf.operators.content;

import app.arrays.EmptyValue;

/**
 * Holds a pair of int values.
 */
public class IntPair extends EmptyValue {
    private int first;
    private int second;

    public IntPair(int f, int s) {
        this.first = f;
        this.second = s;
    }

}
