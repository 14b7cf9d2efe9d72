/*
 * Builds a push-button form field's dictionary entries and its drawn appearance.
 * writeDictionaryEntries marks the field as a button with fixed flag values. buildCommands turns
 * the field's rectangle, caption, colors, font and alignment into a list of draw operations for
 * one appearance state. onAppearanceUpdate runs the superclass update, then makes sure a "D" form
 * exists, registers Helv as Helvetica in it and refills its content from buildCommands.
 */
package app.layout;

import app.graphics.bitmap.ArgbColor;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import app.document.model.PdfHelper;
import app.render.color.Color2;
import java.util.ArrayList;
import java.util.List;

public final class ButtonWidgetAppearance extends FormField {
  ButtonWidgetAppearance(PdfStringModel acroForm, SignatureContext document) {
    super(acroForm, document);
  }

  /**
   * Multiplies red, green and blue by scale, truncating toward zero, and keeps alpha; for example
   * red 200 at 0.85 becomes 170. The 0xFF masks keep each channel to its low eight bits before
   * scaling.
   */
  private static Color2 scaleColor(Color2 color, double scale) {
    return new Color2(
        color.getAlpha() & 0xFF, (int) ((color.getRed() & 0xFF) * scale),
        (int) ((color.getGreen() & 0xFF) * scale),
        (int) ((color.getBlue() & 0xFF) * scale));
  }

  /**
   * Gives null when MK is absent or is not a dictionary, since the cast then yields null.
   */
  private String lookupDictString(String key) {
    if (getDict().hasEntry("MK")) {
      PdfDictionary mk = Types.cast(getDict().getEntry("MK"), PdfDictionary.class);
      if (mk != null) {
        return PdfHelper.getTextValue(mk, key);
      }
    }
    return null;
  }

  @Override
  final void writeDictionaryEntries(PageWrapper pdfPage) {
    super.writeDictionaryEntries(pdfPage);
    // By the PDF standard, Ff 65536 is bit 17 (pushbutton), F 4 is the Print annotation flag and H
    // /P selects push highlighting.
    getDict().putValue("FT", new PdfName2("Btn"));
    getDict().putValue("Ff", new NumberValue(65536.0));
    getDict().putValue("F", new NumberValue(4.0));
    getDict().putValue("H", new PdfName2("P"));
  }

  @Override
  protected final List buildCommands(
      PdfAnnotation.AppearanceState appState, PdfAnnotation annotation) {
    // The caption falls back to the field value when null or empty, then to "", so later steps
    // never see null.
    String string = getCaption();
    if (string == null || "".equals(string)) {
      string = getFieldValue();
    }
    if (string == null) {
      string = "";
    }
    // The default size is half the height, capped at 14: height 20 gives 10, height 40 gives 14. A
    // positive default-appearance weight replaces it.
    double size = getRect().getHeight() / 2;
    if (size > 14) {
      size = 14;
    }
    String name = "Helv";
    if (getParentField() != null) {
      if (getParentField().getWeight() > 0) {
        size = getParentField().getWeight();
      }
      if (!"".equals(getParentField().getLabel())) {
        name = getParentField().getLabel();
      }
    }
    List list = new ArrayList();
    Color2 color = ArgbColor.toColorStructOrNull(ArgbColor.getPresetD());
    if (getAppearanceContext().getBackgroundColor() instanceof ArgbColor) {
      color = ArgbColor.toColorStructOrNull((ArgbColor) getAppearanceContext().getBackgroundColor());
    }
    // color2 is the text color, color3 the light bevel edge and color4 the dark edge.
    Color2 color2 = Color2.BLACK;
    Color2 color3 = Color2.WHITE;
    // Shadow edge: the border color at half brightness, or the default text color.
    Color2 color4;
    if (getAppearanceContext().getBackgroundColor() instanceof ArgbColor) {
      color3 = ArgbColor.toColorStructOrNull((ArgbColor) getAppearanceContext().getBackgroundColor());
      color4 = scaleColor(color3, 0.5D);
    } else {
      color4 = color2;
    }
    // The text color is applied after color4 is chosen, so a missing border color gives a black
    // shadow rather than the text color.
    if (getColor() != null) {
      color2 = getColor().toColor();
    }
    // In the down state all four colors drop to 85% brightness.
    if ("D".equals(appState.stateName)) {
      color = scaleColor(color, 0.85D);
      color4 = scaleColor(color4, 0.85D);
      color3 = scaleColor(color3, 0.85D);
      color2 = scaleColor(color2, 0.85D);
    }
    list.add(new DrawOp.SaveState());
    list.add(
        new DrawOp.Rectangle(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));
    list.add(new DrawOp.SetFillColor(color));
    list.add(new DrawOp.Fill());
    list.add(new DrawOp.SetStrokeColor(color4));
    list.add(
        new DrawOp.Rectangle(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));
    list.add(new DrawOp.Stroke());
    // The normal state strokes the top-left edge with color3 and the bottom-right with color4.
    // Every other state swaps them, so the button looks pressed.
    list.add(new DrawOp.SetStrokeColor("N".equals(appState.stateName) ? color3 : color4));
    list.add(new DrawOp.MoveTo(1.0D, 1.0D));
    list.add(new DrawOp.LineTo(1.0D, getRect().getHeight() - 1.0F));
    list.add(
        new DrawOp.LineTo(
            getRect().getWidth() - 1.0F, getRect().getHeight() - 1.0F));
    list.add(new DrawOp.ClosePath());
    list.add(new DrawOp.SetStrokeColor("N".equals(appState.stateName) ? color4 : color3));
    list.add(
        new DrawOp.MoveTo(
            getRect().getWidth() - 1.0F, getRect().getHeight() - 1.0F));
    list.add(new DrawOp.LineTo(getRect().getWidth() - 1.0F, 1.0D));
    list.add(new DrawOp.LineTo(1.0D, 1.0D));
    list.add(new DrawOp.ClosePath());
    // Vertical text offset that centres a size-high line inside a 1-unit inset: height 20 and size
    // 10 give (20-10-2)/2+1 = 5.
    double d =
        ((getRect().getHeight() - size - 2.0D) / 2.0D + 1.0D);
    // Without font metrics, width minus height stands in for the text width.
    double d1 =
        (getRect().getWidth() - getRect().getHeight());
    // The font comes from the state's own font table when there is one, otherwise from the
    // defaults. Any exception leaves acroFont null.
    AcroFont acroFont = null;
    if (getAppearance() != null) {
      FontTable fontTable =
          getAppearance().get(appState.stateName).getResources().getFontTable();
      try {
        if (fontTable != null) {
          acroFont =
              getAppearance()
                  .get(appState.stateName)
                  .getResources()
                  .getFontTable()
                  .getFont(name);
        } else {
          acroFont = this.document.getAcroForm().getHelper().getFontTable().getFont(name);
        }
      } catch (Exception ignore) {
      }
    }
    if (acroFont != null) {
      try {
        d1 = acroFont.getFieldDict().getTextWidth(string, size);
      } catch (Exception ignore) {
      }
    }
    double dd = getBorderStyle() != null ? getBorderStyle().getWidth() : 0.0D;
    // Without a Q entry the text is centred (case 1).
    int i = getDict().hasEntry("Q") ? getAlignment() : 1;
    // d1 changes from the text width to the text's x position.
    switch (i) {
      // With width 100, text width 40 and border 1: case 0 gives 3, case 1 gives (100-40-2)/2+1 =
      // 30, case 2 gives 100-1-40-1 = 58. Unknown values give 2.
      case 0:
        d1 = dd * 2.0D + 1.0D;
        break;
      case 1:
        d1 = (getRect().getWidth() - d1 - 2.0D) / 2.0D + 1.0D;
        break;
      case 2:
        d1 = getRect().getWidth() - dd - d1 - 1.0D;
        break;
      default:
        d1 = 2.0D;
    }
    // Down state shifts the text one unit right and one down.
    if ("D".equals(appState.stateName)) {
      d1 += 1.0D;
      d -= 1.0D;
    }
    list.add(new DrawOp.BeginText());
    list.add(new DrawOp.SetFillColor(color2));
    list.add(new DrawOp.SetFont(name, size));
    list.add(new DrawOp.MoveText(d1, d));
    list.add(new DrawOp.ShowText(string));
    list.add(new DrawOp.EndText());
    list.add(new DrawOp.RestoreState());
    return list;
  }

  @Override
  final void onAppearanceUpdate(PdfAnnotation annotation) {
    // The finally block decrements the depth, so it stays balanced even if the update throws.
    FontSource.incrementDepth();
    try {
      super.onAppearanceUpdate(annotation);
      NestedDictionary appearanceDict = annotation.getAppearance();
      // An existing "D" form is reused. Clearing its content before appending stops repeated
      // updates from stacking commands.
      FormXObject form = appearanceDict.get("D");
      if (form == null) {
        form = FormXObject.createForm(getAnnotationDict());
        appearanceDict.put("D", form);
      }
      form.getResources().getFontTable().addType1Font("Helv", "Helvetica");
      form.setBoundingBox(
          new Bounds(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));
      form.setMatrix(new AffineTransform2D());
      form.getContent().clear();
      form.getContent().addAll(
          buildCommands(new PdfAnnotation.AppearanceState("D"), annotation));
    } finally {
      FontSource.decrementDepth();
    }
  }

  public final String getCaption() {
    return lookupDictString("CA");
  }
}
