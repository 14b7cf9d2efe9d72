package app.graphics.shapes;

import drawing.paint.Matrix;

/**
 * Holds a single Matrix texture. It is null until set and is stored and returned by reference, not
 * copied.
 */
public final class TextureHolder extends ShapeRecordBase {
    private Matrix texture;

    public TextureHolder(Entity source) {
        super(source);
    }

    public final Matrix getTexture() {
        return this.texture;
    }

    public final void setTexture(Matrix texture) {
        this.texture = texture;
    }
}
