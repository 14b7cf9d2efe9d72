/*
 * Collects pixel blocks into an in-memory raster of fixed size and, on dispose, encodes that
 * raster into the target image's pixel data. All processBlock calls must come before dispose,
 * since dispose releases the raster.
 */
package app.codec.context;

import app.chart.layout.EditableImage;
import app.raster.Base64Codec;
import app.image.metafile.ConverterOptions;
import app.canvas.IntRect;
import app.canvas.IntDimension;
import app.canvas.Bitmap2;
import app.array2.Disposable;
import app.file.ByteSink;

public class BlockCoder implements Disposable {
    private final EditableImage target;
    private final Bitmap2 transform;

    public BlockCoder(IntDimension size, EditableImage image) {
        this.target = image;
        this.transform = new Bitmap2(size.getWidth(), size.getHeight());
    }

    public final void processBlock(int[] pixels, IntRect area) {
        EditableImage.drawRaster(this.transform, pixels, area);
    }

    /**
     * Writes the collected raster into the target image and releases the raster.
     */
    @Override
    public final void dispose() {
        // A fresh options object is passed to writeTo; if it still equals the defaults afterwards,
        // the stored pixels are replaced by their Base64 encoding.
        final ConverterOptions options = ConverterOptions.newInstance();

        this.target.setMode(0);

        final ByteSink out = new ByteSink();

        // The sink is released even when writing fails, while the raster is released only after
        // the target has been updated.
        try {
            transform.writeTo(out, options);
            target.setPixels(out.toByteArray());
            if (options.equals(ConverterOptions.defaults())) {
                target.setPixels(Base64Codec.identityBytes(target.getPixelData()));
            }
        } finally {
            out.dispose();
        }
        transform.dispose();
    }
}
