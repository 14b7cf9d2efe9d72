package app.canvas;

// The editable raster image under the name a few callers give it; see Bitmap2.
public final class BitmapImage extends Bitmap2 {

    public BitmapImage(int width, int height) {
        super(width, height);
    }

    public BitmapImage(int width, int height, int pixelFormat) {
        super(width, height, pixelFormat);
    }
}
