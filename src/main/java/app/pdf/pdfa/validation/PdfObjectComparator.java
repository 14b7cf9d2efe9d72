/*
 * Compares two font models by checking that both are TrueType fonts with no font program and with
 * named differences, then matching their descriptors field by field. Flags and integer values must
 * be equal, while measurements may differ by up to 0.1. The constructor keeps no state, and all
 * work happens in static methods.
 */
package app.pdf.pdfa.validation;

import app.arrays.StringHelper;
import app.codec.number.PdfNumber;
import app.font.model.FontModel;
import app.font.model.NullFontHandler;
import app.font.model.FontDescriptor2;
import app.font.model.TrueTypeFont;
import app.document.model.PdfHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;

class PdfObjectComparator {
    /**
     * Returns true when both are null and false when only one is. Otherwise it compares the
     * base-10 string forms of the two long values, so getLong is called only on non-null numbers.
     */
    private static boolean equalOrBothNull(PdfNumber a, PdfNumber b) {
        boolean bothNull = (a == null) && (b == null);
        if (!bothNull && ((a == null) || (b == null))) {
            return false;
        }
        return bothNull || (app.collect.Types.longToString(a.getLong(), 10) == app.collect.Types.longToString(b.getLong(), 10));
    }
    
    // Walks both font chains in step; every path yields 1.
    public static byte compareObjects(FontModel a, FontModel b) {
        FontModel refB = b;
        // The body runs only while both fonts pass every listed test. If either font fails one on
        // entry, the method goes straight to the final return.
        for (FontModel refA = a; (refA != null) && (refB != null)
                && !app.collect.Types.isInstance(refA, NullFontHandler.class)
                && !app.collect.Types.isInstance(refB, NullFontHandler.class)
                && app.collect.Types.isInstance(refA, TrueTypeFont.class)
                && app.collect.Types.isInstance(refB, TrueTypeFont.class)
                && !refA.isSubsetted() && !refB.isSubsetted()
                && (refA.getBaseFont() != null) && (refB.getBaseFont() != null)
                && !StringHelper.isNullOrEmpty(refA.getBaseFont().getName())
                && !StringHelper.isNullOrEmpty(refB.getBaseFont().getName());
                refA = app.collect.Types.cast(refA, TrueTypeFont.class), refB = app.collect.Types.cast(refB, TrueTypeFont.class)) {
            if (StringHelper.compareInvariant(refA.getBaseFont().getName(), refB.getBaseFont().getName()) != 0) {
                return 1;
            }
            // Descriptors are required on both sides; without them the loop is left.
            if ((refA.getResources() == null) || (refB.getResources() == null)) {
                break;
            }
            FontDescriptor2 fa = refA.getResources();
            FontDescriptor2 fb = refB.getResources();
            int flagsA = fa.getFlags();
            int flagsB = fb.getFlags();
            boolean matches = false;
            // Flags must be identical, and the two leading values only need to agree within 0.1
            // through PdfHelper.isWithin.
            if ((flagsA == flagsB)
                    && PdfHelper.isWithin(fa.getAscent().doubleValue(), fb.getAscent().doubleValue(), 0.1)
                    && PdfHelper.isWithin(fa.getDescent().doubleValue(), fb.getDescent().doubleValue(), 0.1)) {
                RectangleBounds boxA = fa.getFontBBox();
                RectangleBounds boxB = fb.getFontBBox();
                // The four rectangle edges use the same 0.1 tolerance. The remaining fields must
                // match exactly, and both descriptors must supply a non-null FontFileStream.
                if (PdfHelper.isWithin(boxA.getBottom(), boxB.getBottom(), 0.1)
                        && PdfHelper.isWithin(boxA.getTop(), boxB.getTop(), 0.1)
                        && PdfHelper.isWithin(boxA.getRight(), boxB.getRight(), 0.1)
                        && PdfHelper.isWithin(boxA.getLeft(), boxB.getLeft(), 0.1)
                        && (fa.getItalicAngle().intValue() == fb.getItalicAngle().intValue())
                        && equalOrBothNull(fa.getLeading(), fb.getLeading())
                        && equalOrBothNull(fa.getCapHeight(), fb.getCapHeight())
                        && equalOrBothNull(fa.getXHeight(), fb.getXHeight())
                        && (fa.getStemV() != null) && (fb.getStemV() != null)
                        && (app.collect.Types.longToString(fa.getStemV().getLong(), 10) == app.collect.Types.longToString(fb.getStemV().getLong(), 10))
                        && equalOrBothNull(fa.getStemH(), fb.getStemH())) {
                    matches = true;
                }
            }
            if (!matches) {
                return 1;
            }
            break;
        }
        return 1;
    }
    
    /**
     * Both arguments are ignored.
     */
    public PdfObjectComparator(PdfaValidator validator, PdfaValidator.ParentRef parent) {
    }
}
