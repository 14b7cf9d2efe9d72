/*
 * PDF/A conformance: the part of ISO 19005 that a PDF/A format code belongs to. The codes follow
 * ConformanceChecker.levelLetter: 0 and 1 are PDF/A-1a and 1b, 2, 4 and 5 are PDF/A-2a, 2b and 2u,
 * 3, 6 and 7 are PDF/A-3a, 3b and 3u.
 */
package app.pdf.pdfa.validation;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public final class PdfaValidator {
    private PdfaValidator() {
    }

    /**
     * The parent object a check is made under; PdfObjectComparator takes one and keeps none.
     */
    public interface ParentRef {
    }

    public static int getPdfPart(int format) {
        switch (format) {
            case 0:
            case 1:
                return 1;

            case 2:
            case 4:
            case 5:
                return 2;

            case 3:
            case 6:
            case 7:
                return 3;
        }
        throw new SystemException(StringHelper.formatMessage("Unknown pdf format {0}", Integer.valueOf(format)));
    }
}
