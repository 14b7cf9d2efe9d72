/*
 * Abstract base for scene nodes that carry an offset, a visibility flag, opacity, a label, a font
 * name and an optional shape, with each subclass supplying getBounds. The state is plain fields
 * read and written by the accessors, with hasShape kept in step with the shape by setShape.
 */
package app.chart.layout;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import image.png.util.Registered;

@Registered
public abstract class Element2 extends SceneNode {
    private float opacity;
    private String label;
    private FloatPoint offset;
    private boolean visible;
    private ShapeElement shape;
    private String fontName;
    private boolean hasShape;

    protected Element2() {
        // Starts at ZERO's coordinates; opacity starts at 0 and label at null because neither is
        // set here.
        this.offset = FloatPoint.ZERO.duplicate();
        this.visible = true;
        this.fontName = StringUtils2.Empty;
        this.shape = null;
        this.hasShape = false;
    }

    public void setShown(boolean b) {
        this.visible = b;
    }

    public ShapeElement getShape() {
        return this.shape;
    }

    public float getOpacity() {
        return this.opacity;
    }

    public FloatPoint getLocation() {
        return this.offset;
    }

    public String getLabel() {
        return this.label;
    }

    public void setShape(ShapeElement shapeElement) {
        this.shape = shapeElement;
        // Set together with the shape, so passing null clears both.
        this.hasShape = shapeElement != null;
    }

    public void setOpacity(float f) {
        this.opacity = f;
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setLocation(FloatPoint floatPoint) {
        // Writes the argument's coordinates into this node's own offset object.
        floatPoint.copyTo(this.offset);
    }

    public boolean hasShape() {
        return this.hasShape;
    }

    public void setFontName(String str) {
        this.fontName = str;
    }

    public boolean isShown() {
        return this.visible;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    /**
     * TextElement builds its bounds from this offset and its size.
     */
    public abstract FloatRect getBounds();
}
