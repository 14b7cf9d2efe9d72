/*
 * Writes vector data to a stream as PDF and fills in the document's information fields. It accepts
 * only MacroblockInfo options and converts them to PDF options. A ContentStreamForwarder walks the
 * data, and then the info fields are set from fixed text, the current time, the library version
 * and the options' config before flushing.
 */
package app.metadata;

import canvas.model.PathAttributes;
import psd.error.NotSupportedException;
import app.geometry.VersionInfo;
import pdf.writer.PdfOptions;
import pdf.writer.ContentStreamForwarder;
import app.chart.layout.PointMarker;
import app.arrays.TypeUtil;
import app.emf.OptionsResolver;
import app.array2.StringUtils2;
import app.array2.DateTime;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import app.config2.ConfigStrings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import app.file.ByteStream;

public class MetadataWriter {
    /**
     * When the options are not a MacroblockInfo, NotSupportedException is thrown before anything
     * is written to the stream.
     */
    public final void setMetadata(PointMarker vectorData, ByteStream outputStream, ImageOptions options) {
        MacroblockInfo macroblockInfo = TypeUtil.tryCast(options, MacroblockInfo.class);
        if (macroblockInfo == null) {
            throw new NotSupportedException(StringUtils2.concatStrings("Supported only ", TypeUtil.typeOf(MacroblockInfo.class).getName(), " type at the moment."));
        }
        PdfOptions pdfOptions = OptionsResolver.resolve(macroblockInfo);
        ContentStreamForwarder writer = new ContentStreamForwarder(outputStream, pdfOptions);
        writer.accept(vectorData);
        // The document info is read from the writer's context after accept has run; flush is the
        // last call, after every field below is set.
        PathAttributes pdfDocumentInfo = writer.getContext().getDocumentInfo();
        ConfigStrings metadata = macroblockInfo.getConfig();
        pdfDocumentInfo.setStroke("Sample Graphics Company");
        pdfDocumentInfo.applyPoints(DateTime.now());
		// Joins fixed text and VersionInfo.VERSION with a single space.
		pdfDocumentInfo.setFontFamily(StringUtils2.concatStrings("Sample Graphics Toolkit", " ", VersionInfo.VERSION));
        // This and the next three lines copy the config's base name, title, label and alias, each
        // into the setter called on its own line.
        pdfDocumentInfo.setLabel(metadata.getBaseName());
        pdfDocumentInfo.setCaption(metadata.getTitle());
        pdfDocumentInfo.setTitle(metadata.getLabel());
        pdfDocumentInfo.setFill(metadata.getAlias());
        writer.flush();
    }
}
