/*
 * Builds a redaction annotation's appearance streams from entries in its dictionary.
 * onAppearanceUpdate creates an N and an R appearance and fills each with the draw commands that
 * buildCommands returns for that state name. The getters read OC, IC, OverlayText, Repeat and Q,
 * and fall back to defaults when an entry is absent or malformed, so drawing does not need every
 * entry to be present.
 */
package app.layout;

import java.util.List;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.collections.generic.GrowableList;

public final class RedactAnnotation extends PdfAnnotation {

  RedactAnnotation(PdfStringModel dict, SignatureContext document) {
    super(dict, document);
  }

  // OC holds 0..255 components, scaled here to 0..1
  public final Color2 getOuterColor() {
    // Falls back to the default CMYK color when OC is missing, is not an array, or has fewer than
    // three entries; only the first three entries are read.
    Color2 color = Color2.fromDefaultCmyk();

    if (getDict().hasEntry("OC")) {
      PdfObject ocval = getDict().getEntry("OC");

      if (ocval.toArray() == null) {
        return color;
      }
      if (ocval.toArray().getCount() < 3)
        return color;

      color = new Color2(
        new double[]{
          ocval.toArray().get(0).asNumber().doubleValue() / 255,
          ocval.toArray().get(1).asNumber().doubleValue() / 255,
          ocval.toArray().get(2).asNumber().doubleValue() / 255
        }
      );
    }

        return color;
  }

  @Override
  protected final List buildCommands(PdfAnnotation.AppearanceState state, PdfAnnotation annotation) {
    // The list opens with Save and closes with Restore, so color, clip and line-width changes stay
    // inside this appearance; a state name other than R or N yields just that pair.
    GrowableList cmds = new GrowableList();
    DrawOp op = new DrawOp.SaveState();
    cmds.add(op);

    /*
     "R" state: clipped rectangle in the interior color,
     with the overlay text on top if there is one
     */
    if ("R".equals(state.stateName)) {

      cmds.add(new DrawOp.SetFillColor(getInteriorColor().getColorType()));
      cmds.add(new DrawOp.SetStrokeColor(getInteriorColor().getColorType()));
      
      cmds.add(new DrawOp.Rectangle(0, 0,
        getRect().getWidth(), getRect().getHeight()));
      cmds.add(new DrawOp.Clip());

      // overlay text, repeated down the box while Repeat is set
      if (getOverlayText() != null) {
        cmds.add(new DrawOp.BeginText());
        cmds.add(new DrawOp.SetFillColor(getColor().getColorType()));
        cmds.add(new DrawOp.SetStrokeColor(getColor().getColorType()));

        int fontSize = 10;
        double Y = getRect().getHeight();
        double X = 0;
        AcroFont font = FontLoader.load("Helvetica");

        // Alignment 2 centers the text using its width in 10pt Helvetica: a width of 100 and a
        // text width of 40 give X 30. Alignment 3 puts the text's right edge at the width.
        switch (getTextAlignment()) {
          case 1:
            X = 0;
            break;
          case 2:
            X = (getWidth() - font.getFieldDict().getTextWidth(getOverlayText(), fontSize)) / (double) 2;
            break;
          case 3:
            X = getWidth() - font.getFieldDict().getTextWidth(getOverlayText(), fontSize);
            break;
          default:
            X = 0;
            break;
        }

        cmds.add(new DrawOp.SetFont("Helv", 10));
        cmds.add(new DrawOp.MoveText(X, Y));
    // Each pass moves down 10 before drawing, and the do-while always draws at least once; with
    // Repeat on and a box 35 high, it draws four lines as Y goes 35, 25, 15, 5 and stops at -5.
    do {
          cmds.add(new DrawOp.MoveText(0, -10));
          cmds.add(new DrawOp.ShowText(getOverlayText()));

          Y -= 10; // one line of the 10pt font

          if (!isRepeating()) {
            break;
          }

        }
        while (Y > 0);

        cmds.add(new DrawOp.EndText());
      }

    } // "N" state: filled and stroked rectangle in the outer color
    else if ("N".equals(state.stateName)) {

      cmds.add(new DrawOp.SetFillColor(getOuterColor().getColorType()));
      cmds.add(new DrawOp.SetStrokeColor(getOuterColor().getColorType()));
      
      cmds.add(new DrawOp.SetLineWidth(5));
      cmds.add(new DrawOp.Rectangle(0, 0,
          getRect().getWidth(), getRect().getHeight()));
      cmds.add(new DrawOp.FillAndStroke());
      
    }

    cmds.add(new DrawOp.RestoreState());

    return cmds;
  }

  public final boolean isRepeating() {
    boolean result = false; 
    
    if (getDict().hasEntry("Repeat")) {
      // Repeat counts only when it reads as a boolean; a missing key or a non-boolean value leaves
      // the result false.
      boolean temp = getDict().getEntry("Repeat").asBoolean() != null;

      if (temp == true) {
        result = getDict().getEntry("Repeat").asBoolean().isTrue();
      }
    }

    return result;
  }

    public final Color2 getInteriorColor() {
      Color2 color = Color2.fromDefaultCmyk();

      if (getDict().hasEntry("IC")) {
        PdfObject icval = getDict().getEntry("IC");

        // IC components are used as stored; a missing, non-array or short IC gives default CMYK.
        if (icval.toArray() == null) {
          return color;
        }
        if (icval.toArray().getCount() < 3) {
          return color;
        }
        color = new Color2(
          new double[]{
            icval.toArray().get(0).asNumber().doubleValue(),
            icval.toArray().get(1).asNumber().doubleValue(),
            icval.toArray().get(2).asNumber().doubleValue()
          }
        );
    }

        return color;
  }

  /**
   * Returns null when OverlayText is absent or is not text, and buildCommands then draws no
   * overlay.
   */
  public final String getOverlayText() {
    String text = null;

    if (getDict().hasEntry("OverlayText")) {
      PdfObject otext = getDict().getEntry("OverlayText");
      if (otext.asText() != null) {
        text = otext.asText().getString();
      }
    }

    return text;
  }

  // 1 = left, 2 = center, 3 = right
  public final int getTextAlignment() {
    int alignment = 1;

    if (getDict().hasEntry("Q")) {
      if (getDict().getEntry("Q").asNumber() != null) {
        // Maps Q values 0, 1 and 2 to alignments 1, 2 and 3; any other Q, or a Q that is not a
        // number, keeps 1.
        switch (getDict().getEntry("Q").asNumber().intValue()) {
          // 0 left
          case 0:
            alignment = 1;
            break;

          // 1 center
          case 1:
            alignment = 2;
            break;

          case 2:
            alignment = 3;

          default:
            break;
        }
      }
    }

    return alignment;
  }
    
    @Override
    final void onAppearanceUpdate(PdfAnnotation annotation) {
        if (alphaPresent) return;
        
        FormXObject nmode = null;
        FormXObject ymode = null;
        
        nmode = createAppearance("N", annotation);
        ymode = createAppearance("R", annotation);
        
        // Only the R appearance gets the Helv font resource, because only its commands select that
        // font with SetFont.
        ymode.getResources().getFontTable().addType1Font("Helv", "Helvetica");
        FontSource.incrementDepth();

                try {
        /*
         Build draw commands
         */
        nmode.getContent().addAll(buildCommands(new AppearanceState("N"), annotation));
                        ymode.getContent().addAll(buildCommands(new AppearanceState("R"), annotation));
                    } finally {
                        // Runs in finally so the FontSource depth drops back even when building
                        // the commands throws.
                        FontSource.decrementDepth();
        }
    }
}
