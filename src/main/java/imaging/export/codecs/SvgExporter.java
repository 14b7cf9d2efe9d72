/*
 * Writes a RendererBase image to the stream as SVG text. It first checks the image, the page
 * options taken from the listener, and the bounds. It then picks a rasterizer by the image's
 * concrete type and builds a layer for the page with createWatermarkLayer. SvgGenerator.toSvg
 * turns that layer into a string, which TextCodec encodes to bytes. When the license status is
 * Licensed, the bytes are written straight to the stream; otherwise PageWriter.writeImage receives
 * them together with the image, the stream and the page options.
 */
package imaging.export.codecs;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.chart.layout.PointMarker;
import app.emf.MetaFileRasterizer;
import app.emf.RasterizerFactory;
import app.file.ByteStream;
import app.render.emf.EmfRenderer;
import app.render.emf.RendererBase;
import app.image.ImageView2;
import app.render.metafile.PageWriter;
import app.arrays.TypeUtil;
import image.watermark.WatermarkRenderer;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.svg.parse.SvgGenerator;
import app.encoding.TextCodec;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.geometry.ScalerService;
import svg.loader.DefaultSvgDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.FrameState;

public class SvgExporter extends AbstractImageExporter {

	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
		RendererBase metafile = TypeUtil.castTo(image, RendererBase.class);
		if (metafile == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }

        // The page options come from options.getListener(), not from options itself, so a listener
        // that is not a Canvas2 is rejected here.
        Canvas2 firstFrame = TypeUtil.castTo(options.getListener(), Canvas2.class);
        if (firstFrame == null) {
            throw new ArgumentException("options is not MetaFileRasterizationOptions");
        }

        // A width or height of zero or less is rejected before any rendering.
        if (firstFrame.getPageWidth() <= 0 || firstFrame.getPageHeight() <= 0) {
            throw new ArgumentException("Page size incorrect.");
        }

        // Only an empty bounds rectangle is accepted, so the whole page is always exported; any
        // explicit region throws.
        if (!bounds.isZero()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        WatermarkRenderer metaFileRasterizer = null;

        ImageView2 imageView = null;
        if (metafile instanceof ImageView2) {
            imageView = (ImageView2) metafile;
            metaFileRasterizer = new MetaFileRasterizer(imageView, 1);
        }

        // Both type checks run in order, so an image that is both an ImageView2 and an EmfRenderer
        // ends up with the RasterizerFactory.
        if (metafile instanceof EmfRenderer) {
            EmfRenderer emfRenderer = (EmfRenderer) metafile;
            metaFileRasterizer = new RasterizerFactory(emfRenderer, 1);
        }

        if (metaFileRasterizer == null) {
            throw new ArgumentException(StringUtils2.concatStrings("Image ", ObjectUtil.classOf(metafile).getName(), " not exported to SVG format."));
        }

        PointMarker watermarkLayer = metaFileRasterizer.createWatermarkLayer(firstFrame);
        // This cast is unchecked and throws ClassCastException for options that are not
        // FrameState. SvgExportProvider only offers this writer for FrameState options.
        FrameState svgOptions = (FrameState) options;
        // The options' table, or a new DefaultSvgDecoder when they carry none, is adapted to the
        // generator's decoder interface.
        app.svg.parse.SvgDecoder lookup = DefaultSvgDecoder.adapt(svgOptions.getTable() != null ? svgOptions.getTable() : new DefaultSvgDecoder());
        String result = SvgGenerator.toSvg(watermarkLayer, false, lookup, svgOptions.isEnabled());

        byte[] buffer = TextCodec.getInstance().encode(result);

        if (ScalerService.createDefaultOperation() == LicenseState.Licensed) {
            stream.write(buffer, 0, buffer.length);
            return;
        }

        PageWriter.writeImage(image, buffer, stream, firstFrame);
	}
}
