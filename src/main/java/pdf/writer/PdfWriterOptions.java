/*
 * Declares an options type that has no members or behavior.
 */
package pdf.writer;

public class PdfWriterOptions {}
