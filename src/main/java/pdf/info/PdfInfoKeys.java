package pdf.info;

import app.array2.MessageFormat;

/**
 * Defines a set of additional information keys for PDF images.
 */
public final class PdfInfoKeys {
    /** The PDF version of the document. */
    public static final String PDF_VERSION = MessageFormat.concatStrings("pdf", ":PDFVersion");
    /** Whether the PDF is a trapped document. */
    public static final String TRAPPED = MessageFormat.concatStrings("pdf", ":trapped");
    /** Defines the producer of the PDF document. */
    public static final String PRODUCER = MessageFormat.concatStrings("pdf", ":producer");
    /** Defines the keywords associated with the document. */
    public static final String KEYWORDS = MessageFormat.concatStrings("pdf", ":keywords");
}
