package app.pdf.operators.content;

import app.arrays.AbstractTextBase;

/**
 * Base for objects that write a value.
 *
 */
public abstract class ValueWriter extends AbstractTextBase {


    /**
     * Writes a value.
     *
     * @param v value
     * @param pa parameter
     */
    public abstract void writeValue(Object v, IntPair pa);
}
