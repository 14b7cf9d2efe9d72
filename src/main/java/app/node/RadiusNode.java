/*
 * Holds a single int radius with no range check.
 */
package app.node;

public final class RadiusNode extends AbstractNode {

    public RadiusNode(TableDirectory table) {
        super(table);
    }

    /**
     * Defaults to 0 until setRadius runs.
     */
    private int radius;

    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int value) {
        radius = value;
    }
}
