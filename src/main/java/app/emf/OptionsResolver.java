/*
 * Picks the PDF options for an export: a stub takes priority, otherwise the export's own
 * PdfOptions are used, or a fresh default when those are null.
 */
package app.emf;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import app.image.jpeg.stub.ImageStubB;
import pdf.writer.PdfOptions;

/**
 * Resolves PDF export options from export options.
 */
public final class OptionsResolver {

    public static PdfOptions resolve(MacroblockInfo exportOptions) {
        // Because the stub is checked first, any PdfOptions set alongside a stub are ignored.
        if (exportOptions.getStub() != null) {
            return createDefault(exportOptions.getStub());
        }
        return exportOptions.getPdfOptions() == null ? new PdfOptions() : exportOptions.getPdfOptions();
    }

    public static PdfOptions createDefault(ImageStubB imageStubB) {
        new PdfOptions();
        // Not implemented; always throws NullPointerException.
        throw null;
    }

}
