/*
 * Adds an int and a Rect2 to AbstractIntValue. The Rect2 is allocated in the constructor and never
 * reassigned.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class IntHolderNode extends AbstractIntValue {
    private int value5;
    
    private Rect2 state;
    
    public IntHolderNode(TableDirectory tableDirectory) {
        super(tableDirectory);
        state = new Rect2();
    }
    
    public final void setValue5(int value5) {
        this.value5 = value5;
    }
    
    /**
     * The parameter shadows the field, so this.state is needed to reach the node's own Rect2
     * rather than the argument.
     */
    public final void applyState(Rect2 state) {
        state.copyInto(this.state);
    }
    
    public final int getValue5() {
        return value5;
    }
}
