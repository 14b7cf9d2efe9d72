/*
 * Reports the licence mode of the document library, which PdfDocumentBase reads before it trims
 * lists, checks page limits or adds the evaluation line. Mode 2 stands for a licensed library;
 * this build sets no licence, so the mode is always 0 and the evaluation limits apply.
 */
package app.layout;

final class MathUtil {
    private MathUtil() {
    }

    /**
     * Returns 0 (evaluation): no licence is ever applied.
     */
    static int getMode() {
        return 0;
    }
}
