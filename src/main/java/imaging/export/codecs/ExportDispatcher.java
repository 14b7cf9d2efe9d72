/*
 * Picks an export path from the image's runtime type, testing types in order. SvgImage is
 * rasterized to a page block and written through a ContentStreamForwarder with document
 * attributes, MultiPageDocument goes to MultipageSaver, EmfRenderer to DocumentInfoWriter, and
 * PsdImage to TiffExporter or through ContentRenderer and MetadataWriter. Any other
 * AbstractRasterImage goes to TiffExporter, and unmatched types throw ArgumentException.
 */
package imaging.export.codecs;

import app.array2.DateTime;
import app.array2.StringUtils2;
import app.chart.layout.PointMarker;
import app.emf.DocumentInfoWriter;
import app.emf.MetaFileFrameRasterizer;
import app.emf.OptionsResolver;
import app.render.emf.EmfRenderer;
import app.file.ByteStream;
import app.geometry.VersionInfo;
import app.metadata.MetadataWriter;
import app.palette.registry.PsdImage;
import canvas.model.PathAttributes;
import codec.MultipageSaver;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import pdf.writer.ContentStreamForwarder;
import pdf.writer.PdfOptions;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import svg.loader.SvgImage;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

// Export Image to Pdf Page
public class ExportDispatcher extends AbstractImageExporter
{
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
		// This runs before any type dispatch, so non-zero bounds fail for every image type.
		if (!bounds.isZero()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}
		if (TypeUtil.isInstance(image, SvgImage.class)) {
			var vectorImage = (SvgImage) image;
			// The cast requires options to be a MacroblockInfo; any other options type throws
			// ClassCastException here.
			var optionsPdf = (MacroblockInfo) options;
			RenderSettings svgOptions = TypeUtil.tryCast(optionsPdf.getListener(), RenderSettings.class);
			if (svgOptions != null) {
				var rastarizator = new MetaFileFrameRasterizer(vectorImage, 0);
				PointMarker pageBlock = rastarizator.rasterizeFrame(svgOptions);
				// A null page block ends the SVG branch without writing anything and without an
				// error.
				if (pageBlock != null) {
					PdfOptions pageCmos = OptionsResolver.resolve(optionsPdf);
					ContentStreamForwarder exporter = new ContentStreamForwarder(stream, pageCmos);
					exporter.accept(pageBlock);
					// The context attributes are set after the page block is accepted and before
					// flush. The last four take their values from the options' string list.
					final PathAttributes info = exporter.getContext().getAttributes();
					info.setStroke("Contoso Media Inc.");
					info.applyPoints(DateTime.now());
					info.setFontFamily(StringUtils2.concatStrings("Contoso Raster Kit", " ", VersionInfo.VERSION));
					var stringList = optionsPdf.getConfig();
					info.setLabel(stringList.getBaseName());
					info.setCaption(stringList.getTitle());
					info.setTitle(stringList.getLabel());
					info.setFill(stringList.getAlias());
					exporter.flush();
				}
			}
			else {
				throw new ArgumentException(
						StringUtils2.concatStrings("Expected ", RenderSettings.class.getSimpleName(), " type."));
			}
		}
		else if (TypeUtil.isInstance(image, MultiPageDocument.class)) {
			var root = (MultiPageDocument) image;
			new MultipageSaver(root).save(stream, options);
		}
		else if (TypeUtil.isInstance(image, EmfRenderer.class)) {
			var metaImage = (EmfRenderer) image;
			DocumentInfoWriter.writeDocumentInfo(metaImage, stream, options);
		}
		else if (TypeUtil.isInstance(image, PsdImage.class)) {
			var psdImage = (PsdImage) image;
			// A flattened PSD takes the same TiffExporter path as plain raster images. Otherwise a
			// layer is built from the options listener and written by MetadataWriter.
			if (psdImage.forceLoad) {
				TiffExporter handler = new TiffExporter();
				handler.exportImage(image, stream, options);
			}
			else {
				ContentRenderer documentRasterizer = new ContentRenderer(psdImage);
				PointMarker layerRoot = documentRasterizer.createWatermarkLayer(options.getListener());
				MetadataWriter handlerPdf = new MetadataWriter();
				handlerPdf.setMetadata(layerRoot, stream, options);
			}
		}
		else if (TypeUtil.isInstance(image, AbstractRasterImage.class)) {
			TiffExporter handler = new TiffExporter();
			handler.exportImage(image, stream, options);
		}
		else {
			throw new ArgumentException("Export of this type not supported.");
		}
	}
}
