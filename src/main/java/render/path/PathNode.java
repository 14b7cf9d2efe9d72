/*
 * Image2 subclass that keeps a render.path Matrix, read through getMatrix. Every image operation
 * it overrides throws instead of acting: NotImplementedException for most, and a
 * NullPointerException through throw null for getWidth and getHeight.
 */
package render.path;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.file.ByteStream;
import psd.error.NotImplementedException;

public class PathNode extends Image2 {
    private Matrix matrix;

    @Override
    public void fillRegion(int color, int x, int y) {
        throw new NotImplementedException();
    }

    @Override
    public void prepare() {
        throw new NotImplementedException();
    }

    @Override
    public int getPixelFormat() {
        throw new NotImplementedException();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public int getHeight() {
        throw null;
    }

    @Override
    public int getWidth() {
        throw null;
    }

    @Override
    public boolean isOpen() {
        throw new NotImplementedException();
    }

    @Override
    protected final void writeStreamImpl(ByteStream input) {
        throw new NotImplementedException();
    }
}
