/*
 * Holds an owner group and its own matrix, returns them through the ImageSource getters, and
 * applies the matrix when points are transformed through the base item.
 */
package app.codec.context;

import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import app.chart.layout.ImageSource;
import drawing.paint.Matrix;
import app.canvas.FloatPoint;

public abstract class AbstractCodec extends CompositeItem implements ImageSource {
    protected GlyphGroup owner;

    protected Matrix table;

    @Override
    public void transformPoints(FloatPoint[] points, FloatPoint[] result, Matrix matrix) {
        // combine the given matrix with this item's own one
        if (matrix != null && this.table != null) {
            matrix = matrix.copy();
            matrix.multiply(this.table);
        } else if (matrix == null) {
            matrix = this.table;
        }

        super.transformPoints(points, result, matrix);
    }

    public void setOwner(GlyphGroup owner) {
        this.owner = owner;
    }

    public void setTable(Matrix table) {
        this.table = table;
    }

    @Override
    public Matrix getImage() {
        return this.table;
    }

    @Override
    public GlyphGroup getShape() {
        return this.owner;
    }

}
