/*
 * Runs region processing over a raster image through InterlacePasses.processDefault, in two forms:
 * byte pixel conversion (processRows) and int pixel shaping (consumeRows). Both methods wrap the
 * caller's sink first when LayerFilter.isEmptyLayer holds for the image. Then they pass the image
 * renderer and that sink to processDefault, and finally dispose the sink they ended up using.
 */
package app.geometry;

public class XmlNodes
{
    protected final BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage imageInfo;
    protected final BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer imageSource;
    public XmlNodes(BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage imageInfo, BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer imageSource)
    {
        this.imageInfo = imageInfo;
        this.imageSource = imageSource;
    }

    public void processRows(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata rowProcessor, BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter converter)
    {
        // When the layer check holds, the caller's converter is replaced by a RawImageWriter that
        // wraps it with the row processor. The wrapper is then what the pass loop uses and what
        // the finally block disposes.
        if (LayerFilter.isEmptyLayer(this.imageInfo))
            converter = new RawImageWriter(this.imageInfo, rowProcessor, converter);

        try
        {
            InterlacePasses.processDefault(rect, new RegionApplier(this.imageSource, converter, rowProcessor), this.imageInfo);
        }
        finally
        {
            // Runs even when processing throws. It disposes whichever converter was in use, so a
            // caller-supplied converter that is Disposable is disposed here too.
            if (converter instanceof app.arrays.Disposable)
                ((app.arrays.Disposable)converter).dispose();
        }
    }

    public BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata getRowProcessor()
    {
        return this.imageSource.createSettings();
    }

    public void consumeRows(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper renderer)
    {
        if (LayerFilter.isEmptyLayer(this.imageInfo))
        {
            // The SpanRenderer form returned by TypeUtil.applyStyleName picks the wrapper. On
            // null, ObjectsUtil wraps the original renderer; otherwise ChainedRawProcessor wraps
            // the SpanRenderer form.
            BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer replacement = app.arrays.TypeUtil.applyStyleName(renderer, BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer.class);
            if (replacement == null)
                renderer = new ObjectsUtil(this.imageInfo, renderer);
            else
                renderer = new ChainedRawProcessor(this.imageInfo, replacement);
        }

        try
        {
            InterlacePasses.processDefault(rect, new ProcessorAction(this.imageSource, renderer), this.imageInfo);
        }
        finally
        {
            // Like processRows, this disposes the renderer actually used, whether it is a wrapper
            // made above or the caller's own Disposable renderer.
            if (app.arrays.TypeUtil.isInstance(renderer, app.arrays.Disposable.class))
                ((app.arrays.Disposable)renderer).dispose();
        }
    }

    public BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer getImageSource()
    {
        return this.imageSource;
    }

    public boolean hasMoreRows()
    {
        return this.imageSource.isDone();
    }
}
