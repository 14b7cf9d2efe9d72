/*
 * Carries one int angle on a ValueNode2.
 */
package app.node;

public final class AngleNode extends ValueNode2 {

    public AngleNode(TableDirectory table) {
        super(table);
    }

    /**
     * Any int is accepted, and the value is not normalised.
     */
    private int angle;

    public final int getAngle() {
        return angle;
    }

    public final void setAngle(int value) {
        angle = value;
    }
}
