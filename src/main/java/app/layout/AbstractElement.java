/*
 * Abstract base for layout elements, with an owner, a property rectangle created on first use, a
 * weight and a scale that both start at 1, a visibility flag and an action context. Painting hands
 * the page, the bounds and the owner to LineLayout to attach decoration.
 */
package app.layout;

import app.arrays.ValueProvider;
import app.collect.StringIndex;

public abstract class AbstractElement implements ValueProvider {
    private Rectangle2 properties;
    private ScopeHolder owner;
    private int weight = 1;
    private int scale = 1;
    private boolean visible;
    private LinkAnnotation context;

    static {
        new StringIndex("Id", "id", "IsInLineParagraph", "IsInNewPage", "IsKeptWithNext", "IsFirstParagraphInColumn", "ZIndex", "HorizontalAlignment", "VerticalAlignment", "Margin", "Hyperlink");
    }

    /**
     * When isWidth is true, value goes to xPositions[0]; otherwise width goes to yPositions[0].
     * For example, value 10, width 20 and false set yPositions[0] to 20 and leave xPositions
     * alone.
     */
    static void assignCoordinate(double[] xPositions, double[] yPositions, double value, double width, boolean isWidth) {
        if (isWidth) {
            xPositions[0] = value;
        } else {
            yPositions[0] = width;
        }
    }

    public int getWeight() {
        return weight;
    }

    public Rectangle2 getProperties() {
        // The rectangle is created on first access, so a getter call after setProperties(null)
        // creates a new empty one.
        if (properties == null) {
            properties = new Rectangle2();
        }
        return properties;
    }

    @Override
    public Object getValue() { return get2(); }

    public Object get2() {
        return null;
    }

    public int getScale() {
        return scale;
    }

    public void setProperties(Rectangle2 value) {
        properties = value;
    }

    public void setScale(int value) {
        scale = value;
    }

    public ScopeHolder getOwner() {
        return owner;
    }

    final LinkAnnotation getContext() {
        return context;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setWeight(int value) {
        weight = value;
    }

    final void setContext(LinkAnnotation value) {
        context = value;
    }

    void paint(PageWrapper parent, Bounds bounds) {

        // Without an owner there is nothing to decorate, so painting stops here.
        if (getOwner() == null)
            return;
        LineLayout.attachDecoration(parent,bounds, getOwner());
    }
}
