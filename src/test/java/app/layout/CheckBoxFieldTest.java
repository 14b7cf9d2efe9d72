/*
 * Builds a 30 by 20 check-box widget dictionary in a new FontSource document and reduces its
 * appearance operators to a string. q and Q mark saving and restoring graphics state, [ and ] mark
 * beginning and ending text, T marks shown text, and other operators are dropped. With caption
 * "8", both states must give qQqQ. With no caption, the checked state must give qQq[T]Q.
 */
package app.layout;

import static org.junit.Assert.assertEquals;

import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfName2;
import app.codec.number.PdfString2;
import app.codec.number.WrappedDictionary;
import pdf.factory.PdfObjectFactory;

import org.junit.Test;

/**
 * The appearances of a 30 by 20 check box are well-formed content: every saved graphics state is
 * restored, and the check glyph is shown inside a text object.
 */
public class CheckBoxFieldTest {

    private static CheckBoxField checkBox(String caption) {
        FontSource document = new FontSource();
        CosDocument cos = (CosDocument) document.getCryptoContext().getDocument();
        // DrawOp is bound to this document's CosDocument before the field and its operators are
        // built.
        DrawOp.bindContext(cos);
        WrappedDictionary dict = new WrappedDictionary(cos);
        LazyArray rect = new LazyArray(cos);
        for (double d : new double[] {0, 0, 30, 20}) {
            rect.add(new NumberValue(d));
        }
        dict.putEntry("Rect", rect);
        dict.putEntry("FT", new PdfName2("Btn"));
        // A caption is stored under MK as CA; a null caption leaves MK out entirely.
        if (caption != null) {
            WrappedDictionary mk = new WrappedDictionary(cos);
            mk.putEntry("CA", new PdfString2(cos, caption));
            dict.putEntry("MK", mk);
        }
        return new CheckBoxField(PdfObjectFactory.createStringModel(cos, cos.getXref().getObjectNumberBase(), 0, dict), document);
    }

    private static String operators(CheckBoxField field, boolean checked) {
        StringBuilder ops = new StringBuilder();
        for (Object op : field.buildCommands(new PdfAnnotation.AppearanceState(checked), field)) {
            // Operators outside the five tracked kinds add nothing, so only state nesting and text
            // showing are compared.
            ops.append(op instanceof DrawOp.SaveState ? "q" : op instanceof DrawOp.RestoreState ? "Q"
                    : op instanceof DrawOp.BeginText ? "[" : op instanceof DrawOp.EndText ? "]"
                    : op instanceof DrawOp.ShowText ? "T" : "");
        }
        return ops.toString();
    }

    @Test
    public void crossStyleRestoresEverySavedStateInBothStates() {
        CheckBoxField field = checkBox("8");
        assertEquals("qQqQ", operators(field, false));
        assertEquals("qQqQ", operators(field, true));
    }

    @Test
    public void checkGlyphIsShownInsideATextObject() {
        assertEquals("qQq[T]Q", operators(checkBox(null), true));
    }
}
