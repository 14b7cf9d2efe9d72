/*
 * Exports a drawing through a shared content-stream writer. The image must be a ShapeSource, and
 * the options must be a MacroblockInfo whose font set is a FontSet. Writer parameters are resolved
 * from those options. A BlockNode is split into its children, and each child is rasterized into
 * its own layer. Any other drawing gives one layer. Every layer goes through rasterizeInto to the
 * same ContentStreamForwarder; document attributes are filled in afterwards, and the writer is
 * flushed last.
 */
package app.metafile.raster;

import canvas.model.PathAttributes;
import psd.error.ArgumentException;
import psd.error.NotSupportedException;
import app.geometry.VersionInfo;
import imaging.export.codecs.AbstractImageExporter;
import pdf.writer.PdfOptions;
import pdf.writer.ContentStreamForwarder;
import app.chart.layout.PointMarker;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import app.array2.DateTime;
import app.odf.page.ShapeSource;
import app.emf.OptionsResolver;
import app.tree.node.BlockNode;
import app.config2.ConfigStrings;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FontSet;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;

public class RasterExportHandler extends AbstractImageExporter {
    /**
     * Uses exportMode 0, which adds a watermark and adds a background fill whenever the configured
     * color differs from ArgbColor.TRANSPARENT; a null layer is skipped, not forwarded.
     */
    private static void rasterizeInto(ShapeSource source, Canvas2 canvas, ContentStreamForwarder writer) {
        final PointMarker bitmap = new MetafileRasterizer(source, 0).createWatermarkLayer(canvas);
        if (bitmap != null) writer.accept(bitmap);
    }

    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 boundsRectangle) {
        // TypeUtil.cast yields null for an unsuitable type, and each null check turns that into an
        // exception before anything is written.
        final ShapeSource drawing = TypeUtil.cast(image, ShapeSource.class);
        if (drawing == null)
            throw new ArgumentException("Image not equal OdImage.");
        final MacroblockInfo rasterizationOptions = TypeUtil.cast(options, MacroblockInfo.class);
        if (rasterizationOptions == null)
            throw new NotSupportedException(StringUtils2.concatStrings("Supported only ",
                TypeUtil.typeInfo(MacroblockInfo.class).getName(), " type at the moment."));
        // MetafileRasterizer itself insists on a FontSet, so checking here fails before the writer
        // is created.
        final FontSet canvas = TypeUtil.cast(rasterizationOptions.getListener(), FontSet.class);
        if (canvas == null)
            throw new ArgumentException(StringUtils2.concatStrings("Expected ",
                TypeUtil.typeInfo(FontSet.class).getName(), " type."));
        final PdfOptions parameters = OptionsResolver.resolve(rasterizationOptions);
        // One writer serves every layer, so all children of a BlockNode end up in the same output
        // stream.
        final ContentStreamForwarder pdf = new ContentStreamForwarder(stream, parameters);
        final BlockNode block = TypeUtil.cast(drawing, BlockNode.class);
        if (block != null) {
            // Every child image is rasterized on its own, sharing the container's tag
            Image2[] children = block.getChildArray();
            for (int i = 0; i < children.length; i++) {
                // Each child receives the container's tag before it is rasterized; the ShapeSource
                // cast on the next line throws if a child is not one.
                children[i].setTag(block.getTag());
                rasterizeInto((ShapeSource) children[i], canvas, pdf);
            }
        } else rasterizeInto(drawing, canvas, pdf);

        // Attributes are set after all layers have been forwarded and before the final flush.
        final PathAttributes info = pdf.getContext().getAttributes();
        info.setStroke("Acme Corp.");
        info.applyPoints(DateTime.now());
        info.setFontFamily(StringUtils2.concatStrings("Acme.Toolkit for Java", " ", VersionInfo.VERSION));
        final ConfigStrings metadata = rasterizationOptions.getConfig();
        info.setLabel(metadata.getBaseName());
        info.setCaption(metadata.getTitle());
        info.setTitle(metadata.getLabel());
        info.setFill(metadata.getAlias());
        pdf.flush();
    }
}
