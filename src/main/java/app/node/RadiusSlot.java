package app.node;

/**
 * An AbstractIntValue subtype that adds one int radius, zero until set, and is built only from a
 * TableDirectory.
 */
public final class RadiusSlot extends AbstractIntValue {
    private int radius;

    public RadiusSlot(TableDirectory table) {
        super(table);
    }

    public final int getRadius() {
        return this.radius;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }
}
