/*
 * Builds the field dictionary and the normal appearance stream for a list-style choice field.
 * writeDictionaryEntries lays down the field type, flags, an empty Opt array, a zero-width border
 * and a background, then registers the dictionary with the lookup and refreshes. buildCommands
 * adds to the parent's drawing operators a shaded rectangle for each selected index and one line
 * of Helv text per lookup item, positioned by the alignment. onAppearanceUpdate clears the "N"
 * appearance content and refills it from buildCommands.
 */
package app.layout;

import app.codec.number.LazyArray;
import app.font.model.FontModel;
import app.codec.number.NumberValue;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.render.color.Color2;
import java.util.List;

public final class ChoiceField extends FormField
{
    /** calculate the total width of a string
     * @param str string 
     * @param typo the font to be used 
     * @param fontSize the font size
     * @return the total width of the string, 0 if it could not be measured
     */
    private static double stringWidth(String str, AcroFont typo, double fontSize) {
        // Stays 0 whenever measuring fails, so callers always get a number; with centre alignment
        // a 0 width places the text at half the box width.
        double width = 0;
        // Any exception from the style lookup or the measurement, including one caused by a null
        // font, is swallowed and leaves the width at 0.
        try {
            FontModel style = typo.getFieldDict();
            width = style.getTextWidth(str, fontSize);
        } catch(Exception e) {
        }
        return width;
    }
    /** create a new instance
     * @param target the dictionary
     * @param context signature context
     */
    ChoiceField(PdfStringModel target, SignatureContext context) {
        super(target, context);
    }
    
    @Override
    final void writeDictionaryEntries(PageWrapper document) {
        // The parent writes its entries first, so the puts below win for any key both set.
        super.writeDictionaryEntries(document);
        this.getDict().putValue("FT", new PdfName2("Ch"));
        this.getDict().putValue("F", new NumberValue(4));
        this.getDict().putValue("Opt", new LazyArray(document.pageDict));
        //border style
        WrappedDictionary BS = new WrappedDictionary(document.pageDict);
        // Under the PDF border-style rules, S is a solid border and W 0 a zero width.
        BS.putEntry("S", new PdfName2("S"));
        BS.putEntry("W", new NumberValue(0));
        this.getDict().putValue("BS", BS);
        WrappedDictionary MK = new WrappedDictionary(document.pageDict);
        LazyArray BG = new LazyArray(document.pageDict);
        MK.putEntry("BG", BG);
        // A one-element BG array is a gray background in PDF appearance characteristics, and 1 is
        // white.
        BG.add(new NumberValue(1));
        this.getDict().putValue("MK", MK);
        // The dictionary is added to the lookup before refreshAll so the refresh sees it.
        this.getLookup().addEntry(this.getDict());
        this.refreshAll();
    }
    
    @Override
    protected final List buildCommands(PdfAnnotation.AppearanceState state, PdfAnnotation ann) {
        // The parent's operators come first, so everything added here paints over them.
        List result = super.buildCommands(state, ann);
        Bounds bnds = ann.getTransformedRect();
        
        // Line step is always the font size plus 2; without font info that gives 12 and 14.
        double fs = 0;
        double lineWidth = 0;
        double step = 0;
        if(this.getParentField() != null) {
            fs = this.getParentField().getWeight();
            step = fs + 2;
        } else {
            fs = 12;
            step = 14;
        }
        // Left edge of every highlight rectangle; it is never changed, so rectangles start at x 0.
        double ur = 0;
        if(this.getBorderStyle() != null) {
            lineWidth = this.getBorderStyle().getWidth();
        }
        result.add(new DrawOp.SaveState());
        result.add(new DrawOp.SetFont("Helv", fs));
        result.add(new DrawOp.SetFillColor(Color2.BLACK));
        if(this.getColorIndexes() != null) {
            //paint selection rectangle
            for(int R : this.getColorIndexes()) {
                // An index of -1 marks no selection and draws nothing.
                if(R == -1) {
                    continue;
                }
                // Row R's rectangle starts 2 below that row's text baseline; with height 100 and
                // step 14, index 1 gives y 84, covering 84 to 98 around the first baseline at 86.
                double y = bnds.getHeight() - R * step - 2;
                result.add(new DrawOp.SetFillColor(0.6, 0.75, 0.8));
                result.add(new DrawOp.Rectangle(ur, y, bnds.getWidth(), step));
                result.add(new DrawOp.Fill());
            }
        }
        // First baseline sits one step below the top, and each item moves it down one more step.
        double y = bnds.getHeight() - step;
        //paint the text itself
        result.add(new DrawOp.SetFillColor(Color2.BLACK));
        for(ColorSnapshot item : this.getLookup()) {
            double textWidth = 0;
            result.add(new DrawOp.BeginText());
            Color2 color = Color2.BLACK;
            if(this.getColor() != null) {
                color = this.getColor().getColorValue();
            }
            
            // use the normal appearance resources if they provide the font, the shared ones otherwise
            PageResources appRss;
            // Uses the N appearance resources only if they exist and hold a Helv font; otherwise
            // it resets the shared appearance context and takes its resources.
            if((this.getAppearance().get("N") == null) || (this.getAppearance().get("N").getResources().getFontTable() == null) || !this.getAppearance().get("N").getResources().getFontTable().hasFont("Helv")) {
                this.pageRef.getAcroForm().initDefaults();
                appRss = this.pageRef.getAcroForm().getHelper();
            } else {
                appRss = this.getAppearance().get("N").getResources();
            }
            AcroFont typo = appRss.getFontTable().getFont("Helv");
            textWidth = stringWidth(item.getName(), typo, fs);
            double x = 0;
            // Example with width 100, text 40 and line width 1: case 0 gives x 3, case 1 gives 30,
            // case 2 gives 59; any other alignment leaves x at 0.
            switch(this.getAlignment()) {
                case 0:
                    x = lineWidth * 2 + 1;
                    break;
                case 1:
                    x = (bnds.getWidth() - textWidth) / 2;
                    break;
                case 2:
                    x = bnds.getWidth() - lineWidth - textWidth;
                    break;
                default:
            }
            // draw text
            result.add(new DrawOp.SetFillColor(color));
            result.add(new DrawOp.SetFont("Helv", fs));
            result.add(new DrawOp.MoveText(x, y));
            result.add(new DrawOp.ShowText(item.getName()));
            y -= step;
            result.add(new DrawOp.EndText());
        }
        result.add(new DrawOp.RestoreState());
        return result;
    }
    
    @Override
    final void onAppearanceUpdate(PdfAnnotation target) {
        super.onAppearanceUpdate(target);
        List operators = null;
        FormXObject radio = target.getAppearance().get("N");
        // Old operators are cleared first so repeated updates don't stack drawings.
        radio.getContent().clear();
        // The depth counter is raised only while commands are built, and the finally block lowers
        // it even if buildCommands throws.
        FontSource.incrementDepth();
        try {
            operators = buildCommands(new PdfAnnotation.AppearanceState("N"), target);
            radio.getContent().addAll(operators);
        } finally {
            FontSource.decrementDepth();
        }
    }
}
