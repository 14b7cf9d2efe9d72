/*
 * Holds an TreeNode's change listeners and installs a Dispatcher that forwards that value's
 * state changes to them.
 */
package app.pdf.operators.content;

import app.collect.ItemList;

final class ChangeSignal
        extends ItemList<ChangeListener> {
    private TreeNode target;

    ChangeSignal(TreeNode value) {
        this.target = value;
        this.target.listener = new Dispatcher(
                this);
    }
}
