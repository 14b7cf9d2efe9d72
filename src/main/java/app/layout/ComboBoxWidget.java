/*
 * Choice field widget drawn as a combo box. writeDictionaryEntries fills in field type, flags, an
 * empty option list, a zero-width solid border and a white background, then registers the
 * dictionary with the lookup and refreshes. buildCommands draws the selected lookup entry's text
 * between save and restore operators, taking font size, name and colour from the default
 * appearance. Font resources come from the existing normal appearance or from the page context,
 * and the horizontal position comes from the alignment.
 */
package app.layout;

import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import app.render.color.Color2;
import java.util.ArrayList;
import java.util.List;

public final class ComboBoxWidget extends FormField {


    ComboBoxWidget(PdfStringModel aAnnotDict, SignatureContext aAnnotArray) {
        super(aAnnotDict, aAnnotArray);
    }


    @Override
    final void writeDictionaryEntries(PageWrapper aParent) {


        super.writeDictionaryEntries(aParent);

        // The field type.
        this.getDict().putValue("FT", new PdfName2("Ch"));
        // Per the PDF standard, F 4 is the Print annotation flag and Ff 131072 (bit 18) is the
        // Combo flag that makes a choice field a drop-down list.
        this.getDict().putValue("F", new NumberValue(4.0));
        this.getDict().putValue("Ff", new NumberValue(131072.0));
        this.getDict().putValue("Opt", new LazyArray(aParent.pageDict));

        // 设置显示边框样式
        WrappedDictionary lBS = new WrappedDictionary(aParent.pageDict);
        // Solid style with width 0 gives no visible border.
        lBS.putEntry("S", new PdfName2("S"));
        lBS.putEntry("W", new NumberValue(0.0));

        this.getDict().putEntry("BS", lBS);

        //设置MK 边框背景色
        WrappedDictionary lMK = new WrappedDictionary(aParent.pageDict);
        LazyArray lBG = new LazyArray(aParent.pageDict);
        lMK.putEntry("BG", lBG);

        //背景为白
        lBG.add(new NumberValue(1.0));
        // A one-component BG array is a gray colour, so 1.0 is white.
        this.getDict().putValue("MK", lMK);

        this.getLookup().addEntry(this.getDict());

        this.refreshAll();
    }

    @Override
    protected final List buildCommands(PdfAnnotation.AppearanceState aAppearanceState, PdfAnnotation aSource) {

        ColorResolver aParentDA = this.getParentField();

        List lCommands = new ArrayList();

        lCommands.add(new DrawOp.SaveState());


        lCommands.addAll(super.buildCommands(aAppearanceState, aSource));

        // Without a border style the line width stays 0 and only the constant offset applies to
        // left alignment.
        double lLineWidth = 0;
        if (this.getBorderStyle() != null) {
            lLineWidth = this.getBorderStyle().getWidth();
        }


        lCommands.add(new DrawOp.BeginText());


        Color2 lColor = Color2.BLACK;
        // Default size is two thirds of the rectangle height, e.g. height 24 gives 16; a nonzero
        // weight from the default appearance replaces it.
        double lFontSize = this.getRect().getHeight() / 1.5;
        double aX = 0;
        String aColorValue = "";
        // The colour index is 1-based into the lookup; 0 or an index past its size leaves the text
        // empty.
        if (this.getColorIndex() > 0 && this.getColorIndex() <= this.getLookup().size()) {
            aColorValue = this.getLookup().getOption(this.getColorIndex()).getName();
        }
        String aFontName = "Helv";

        if (aParentDA != null) {
            if (aParentDA.getWeight() != 0) {
                lFontSize = aParentDA.getWeight();
            }
            aFontName = aParentDA.getLabel();
            lColor = aParentDA.getType();

            // An empty or null font name falls back to "Helv", the font createAppearance
            // registers.
            if ("".equals(aFontName) || (aFontName == null)) {
                aFontName = "Helv";
            }

        }


        PageResources aPageResources = null;
        // Existing normal appearance resources are used only when they already contain the font;
        // otherwise the form's default resources are set up and supply the font.
        if (aSource.getAppearance().get("N") != null
                && aSource.getAppearance().get("N").getResources().getFontTable() != null
                && aSource.getAppearance().get("N").getResources().getFontTable().hasFont(aFontName)
                ) {
            aPageResources = aSource.getAppearance().get("N").getResources();
        } else {
            pageRef.getAcroForm().initDefaults();
            aPageResources = this.pageRef.getAcroForm().getHelper();
        }

        AcroFont aFontProgram = aPageResources.getFontTable().getFont(aFontName);

        // An explicit colour on the widget overrides the colour from the default appearance.
        if (this.getColor() != null) {
            lColor = this.getColor().toColor();
        }

        double lTextWidth = 0;
        try {
            lTextWidth = aFontProgram.getFieldDict().getTextWidth(aColorValue, lFontSize);
        } catch (Exception e) {
            // 无法测量时文本宽度按 0 计算
        }


        // Example with width 100, text width 40, line width 1: left gives x = 3, centre gives (100
        // - 40) / 2 = 30, right gives 100 - 1 - 40 = 59. Any other alignment value leaves x at 0.
        switch (this.getAlignment()) {
            case 0:
                aX = lLineWidth * 2 + 1;
                break;
            case 1:
                aX = (this.getRect().getWidth() - lTextWidth) / 2;
                break;
            case 2:
                aX = this.getRect().getWidth() - lLineWidth - lTextWidth;
                break;
        }

        // 计算文本位置
        double aY1 = (this.getRect().getHeight() - lFontSize) / 2;

        // 设置字体颜色和位置
        lCommands.add(new DrawOp.SetFillColor(lColor));

        lCommands.add(new DrawOp.SetFont(aFontName, lFontSize));
        lCommands.add(new DrawOp.MoveText(aX, aY1));
        // 文本内容
        lCommands.add(new DrawOp.ShowText(aColorValue));


        // 结束文本输出
        lCommands.add(new DrawOp.EndText());
        // Matches the SaveState added first, so the fill colour and font set here do not leak into
        // later drawing.
        lCommands.add(new DrawOp.RestoreState());

        return lCommands;
    }

}
