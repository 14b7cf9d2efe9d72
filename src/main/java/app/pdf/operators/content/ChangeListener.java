/*
 * Receives the state changes of a TreeNode: the node as source and the previous and new state as
 * an IntPair. Dispatcher fans one change out to every listener held in a ChangeSignal.
 */
package app.pdf.operators.content;

import app.arrays.AbstractTextBase;

/**
 * Base for objects notified of a value's change.
 *
 */
public abstract class ChangeListener extends AbstractTextBase {


    /**
     * Called after the value changed.
     *
     * @param v value
     * @param pa parameter
     */
    public abstract void onChange(Object v, IntPair pa);
}
