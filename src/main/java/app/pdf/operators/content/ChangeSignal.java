/*
 * Holds an AbstractValue's change listeners and installs a Dispatcher that forwards that value's
 * state changes to them.
 */
package app.pdf.operators.content;

import app.collect.ItemList;

final class ChangeSignal
        extends ItemList<ChangeListener> {
    private AbstractValue target;

    ChangeSignal(AbstractValue value) {
        this.target = value;
        this.target.listener = new Dispatcher(
                this);
    }
}
