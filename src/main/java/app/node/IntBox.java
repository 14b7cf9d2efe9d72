/*
 * Holds one int for a ValueNode; setValue4 overwrites it and getValue4 returns it, 0 by default.
 */
package app.node;

public final class IntBox extends ValueNode {

    private int value4;

    public IntBox(TableDirectory resolver) {
        super(resolver);
    }

    public final void setValue4(int aValue) {
        value4 = aValue;
    }
    
    public final int getValue4() {
        return value4;
    }

}
