/*
 * Exports a renderer's page through a content stream forwarder, then fills the document
 * information with producer, creation time and naming fields. Only MacroblockInfo are accepted. The
 * page comes from a RasterizerFactory built from the required page options, and nothing is written
 * when that factory returns null.
 */
package app.emf;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.chart.layout.PointMarker;
import app.config2.ConfigStrings;
import app.file.ByteStream;
import app.geometry.VersionInfo;
import app.render.emf.EmfRenderer;
import app.arrays.TypeUtil;
import canvas.model.PathAttributes;
import imaging.export.codecs.CmxPageExporter;
import pdf.writer.ContentStreamForwarder;
import psd.error.NotSupportedException;

public final class DocumentInfoWriter {

    public static void writeDocumentInfo(EmfRenderer emfRenderer, ByteStream byteStream, ImageOptions imageOptions) {
        // Any other options type fails with NotSupportedException before anything is written to
        // the stream.
        if (!TypeUtil.isInstanceOf(imageOptions, MacroblockInfo.class)) {
            throw new NotSupportedException("Supported only PdfOptions and SvgOptions types at the moment.");
        }
        MacroblockInfo exportOptions = TypeUtil.castTo(imageOptions, MacroblockInfo.class);
        ParamsBase pageOptions = CmxPageExporter.requirePageOptions(exportOptions);
        RasterizerFactory rasterizerFactory = new RasterizerFactory(emfRenderer, 0);
        PointMarker pointMarker = rasterizerFactory.createWatermarkLayer(pageOptions);
        // A null marker skips all output, including the flush, without raising an error.
        if (pointMarker != null) {
            // PDF settings come from OptionsResolver, which prefers a stub on the export options
            // over explicit PdfOptions.
            ContentStreamForwarder contentStreamForwarder = new ContentStreamForwarder(byteStream, OptionsResolver.resolve(exportOptions));
            contentStreamForwarder.accept(pointMarker);
            PathAttributes documentInfo = contentStreamForwarder.getContext().getDocumentInfo();
            ConfigStrings configStrings = exportOptions.getConfig();
            // Producer fields are fixed: a constant name, the current time, and a toolkit name
            // joined to the version by a single space.
            documentInfo.setStroke("ExampleCorp Inc.");
            documentInfo.applyPoints(DateTime.now());
            documentInfo.setFontFamily(StringUtils2.concatStrings("ExampleCorp Toolkit", " ", VersionInfo.VERSION));
            // The mapping crosses names: base name goes to label, title to caption, label to title
            // and alias to fill.
            documentInfo.setLabel(configStrings.getBaseName());
            documentInfo.setCaption(configStrings.getTitle());
            documentInfo.setTitle(configStrings.getLabel());
            documentInfo.setFill(configStrings.getAlias());
            // Flushed last, after every info field has been set.
            contentStreamForwarder.flush();
        }
    }

}
