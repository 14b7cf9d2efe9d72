/*
 * Holds the raw image settings an effect is configured with and routes painting to a subclass.
 * paint narrows the incoming image to a raster type, rejects anything else with a failure, and
 * then calls process with the raster image, the bitmap and the canvas. The setters store values as
 * given, with no validation or range checks, and the abstract process method is the only part a
 * subclass must supply.
 */
package graphics.render;

import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import drawing.paint.Matrix;
import app.canvas.Bitmap2;
import app.canvas.RenderContext;
import app.geometry.RawImageSettings;
import app.arrays.TypeUtil;

public abstract class RasterEffectBase implements RawImageSettings {
    /**
     * Stored by reference through setLayout and returned unchanged by getLayout; it is null until
     * set.
     */
    private Matrix target;
    /**
     * The integer settings all start at zero, so an effect that is never configured reports zeros.
     */
    private int marginX = 0;
    private int marginY = 0;
    private int clipWidth = 0;
    private int rowStride = 0;
    private Area2 source;

    @Override // app.geometry.RawImageSettings
    public void setBitsPerSample(int bpc) {
        this.clipWidth = bpc;
    }

    @Override // app.geometry.RawImageSettings
    public int getBitsPerSample() {
        return this.marginX;
    }

    @Override // app.geometry.RawImageSettings
    public void setHeight(int height) {
        this.marginY = height;
    }

    @Override // app.geometry.RawImageSettings
    public int getHeight() {
        return this.marginY;
    }

    @Override // app.geometry.RawImageSettings
    public int getRowStride() {
        return this.rowStride;
    }

    @Override // app.geometry.RawImageSettings
    public Area2 getFormat() {
        return this.source;
    }

    @Override // app.geometry.RawImageSettings
    public int getOffset() {
        return this.clipWidth;
    }

    /**
     * paint calls this only after confirming the image, so the raster image it passes in is never
     * null.
     */
    protected abstract void process(AbstractRasterImage abstractRasterImage, Bitmap2 bitmapImage, RenderContext renderContext);

    @Override // app.geometry.RawImageSettings
    public void setFormat(Area2 cs) {
        this.source = cs;
    }

    @Override // app.geometry.RawImageSettings
    public void setRowStride(int bytesPerRow) {
        this.rowStride = bytesPerRow;
    }

    @Override // app.geometry.RawImageSettings
    public void paint(Image2 image, Bitmap2 context, RenderContext canvas) {
        // A null result from applyStyleName counts as a non raster image and is rejected with a
        // RecordFailure before process runs, so process never sees null from this path.
        AbstractRasterImage img = TypeUtil.applyStyleName(image, AbstractRasterImage.class);
        if (img == null) {
            throw new RecordFailure("Cannot apply effect to non raster images.");
        }
        process(img, context, canvas);
    }

    @Override // app.geometry.RawImageSettings
    public void setOffset(int i) {
        this.marginX = i;
    }

    @Override // app.geometry.RawImageSettings
    public void setLayout(Matrix fontMatrix) {
        this.target = fontMatrix;
    }

    @Override // app.geometry.RawImageSettings
    public Matrix getLayout() {
        return this.target;
    }
}
