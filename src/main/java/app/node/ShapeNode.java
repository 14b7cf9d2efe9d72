/*
 * Plain holder on top of BaseNode for a width, a height and a FinalRecord, with no checks on any
 * value that is set.
 */
package app.node;

import app.color.FinalRecord;

public final class ShapeNode extends BaseNode {
    private int width;
    private int height;
    private FinalRecord shape;
    
    /**
     * Only the TableDirectory constructor exists; the fields start at zero and null, and nothing
     * ties width and height to the record.
     */
    public ShapeNode(final TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final FinalRecord getShape() {
        return shape;
    }
    
    public final void setShape(final FinalRecord shape) {
        this.shape = shape;
    }
    
    public final void setHeight(final int height) {
        this.height = height;
    }
    
    public final int getHeight() {
        return height;
    }
    
    public final void setWidth10(final int width) {
        this.width = width;
    }
    
    public final int getWidth10() {
        return width;
    }
}
