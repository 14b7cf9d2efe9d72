/*
 * Turns a logical font description into Java fonts for text drawing: a base font built from text
 * attributes, and a rotated copy used when the drawing type is 2. The constructors resolve face,
 * size, weight, posture, kerning and width into an attribute map. draw later picks one of the two
 * fonts, rescales it for on-screen views, and sets it on the renderer's graphics. The string-based
 * constructor skips the attribute path and uses a single resolved font for both.
 */
package app.drawing.shapes;

import java.awt.Font;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontResolver;
import app.render.geometry.FloatCompare;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class WmfFont {
  Font font;
  Font rotatedFont;
  String faceName;
  int charset;
  float height = 0.0F;
  boolean italic;
  boolean bold = false;
  boolean strikeOut = false;
  boolean underline;
  boolean underlined = false;

  WmfFont(Renderer r, StyleKey lf) {
    this.initFromLogFont(r, lf);
  }

  WmfFont(Renderer r, MetafileInfo wmfHeader) {
    this.initFromLogFont(r, wmfHeader.logFont);
  }

  WmfFont(String face, int style, int height) {
    this.font = this.rotatedFont = FontResolver.createFont(face, style, height);
    this.faceName = face;
    this.charset = 1;
  }

  private void initFromLogFont(Renderer r, StyleKey lf) {
    // The values are in tenths of a degree: escapement 450 gives a height of 45, and orientation
    // 900 with escapement 0 gives an angle of 90.
    this.height = lf.escapement / 10.0F;
    float angle = (lf.orientation - lf.escapement) / 10.0F;
    // quality 3, 4 and 5 set bold, strikeOut and underlined respectively; other values leave all
    // three false.
    switch(lf.quality) {
      case 3:
        this.bold = true;
        break;
      case 4:
        this.strikeOut = true;
        break;
      case 5:
        this.underlined = true;
    }

    HashMap attrs = new HashMap();
    int charset = lf.charSet & 255;
    this.charset = charset;
    this.faceName = lf.name;
    // When there is no name, the face is decoded from the raw bytes with the decoder chosen by
    // charset.
    if (this.faceName == null) {
      byte[] byteFaceName = lf.data;
      this.faceName = r.textDecoders.getDecoder(charset).decode(byteFaceName);
    }

    if (charset == 128) {
      attrs.put(TextAttribute.LANGUAGE, Locale.JAPANESE);
    }

    if (!this.faceName.isEmpty()) {
      attrs.put(TextAttribute.FAMILY, this.faceName);
    } else {
      String pitchAndFamily;
      // An empty face falls back to a generic family chosen by the upper nibble of pitchAndFamily;
      // an unknown nibble gives an empty family.
      switch(lf.pitchAndFamily & 240) {
        case 0:
        default:
          pitchAndFamily = "";
          break;
        case 16:
          pitchAndFamily = "serif";
          break;
        case 32:
          pitchAndFamily = "sansserif";
          break;
        case 48:
          pitchAndFamily = "monospaced";
          break;
        case 64:
          pitchAndFamily = "script";
          break;
        case 80:
          pitchAndFamily = "decorative";
      }

      attrs.put(TextAttribute.FAMILY, pitchAndFamily);
      this.faceName = pitchAndFamily;
    }

    Float size = null;
    int fontHeight = lf.height;
    // A positive height is divided by 1.2 (24 gives 20), a negative one is used as its magnitude
    // (-24 gives 24), and zero sets no size at all.
    if (fontHeight > 0) {
      size = fontHeight / 1.2F;
    } else if (fontHeight < 0) {
      size = (float) -fontHeight;
    }

    if (size != null) {
      if (r != null && r.options.sizeMode == 1 && fontHeight > 0) {
        size = size * 72.0F / 72.0F;
      }

      attrs.put(TextAttribute.SIZE, size);
    }

    int weight = lf.weight;
    if (weight != 0) {
      Float ta;
      // Weights map to Java weight constants by range; for example, 350 gives DEMILIGHT, 550 gives
      // MEDIUM and 850 gives EXTRABOLD.
      if (weight < 400) {
        ta = weight < 300 ? TextAttribute.WEIGHT_EXTRA_LIGHT : TextAttribute.WEIGHT_DEMILIGHT;
      } else if (weight < 700) {
        ta = weight < 500 ? TextAttribute.WEIGHT_REGULAR : (weight < 600 ? TextAttribute.WEIGHT_MEDIUM : TextAttribute.WEIGHT_DEMIBOLD);
      } else {
        ta = weight < 800 ? TextAttribute.WEIGHT_BOLD : (weight < 900 ? TextAttribute.WEIGHT_EXTRABOLD : TextAttribute.WEIGHT_ULTRABOLD);
      }

      attrs.put(TextAttribute.WEIGHT, ta);
    }

    attrs.put(TextAttribute.POSTURE, lf.italic != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
    attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
    this.underline = lf.underline != 0;
    this.italic = lf.italic != 0;
    this.font = FontResolver.fontFromAttributes(attrs);
    // A requested width becomes a WIDTH scale relative to the base font's average advance, so the
    // font is built twice; width 10 over an average of 5 gives 2.0. A zero, tiny or non-finite
    // average is replaced by 1. This path needs a non-null renderer.
    if (lf.width != 0 && size != null) {
      FontMetrics metrics = r.getGraphics().getFontMetrics(this.font);
      int[] widths = metrics.getWidths();
      float averageWidth;
      if (widths.length > 0) {
        float totalWidth = 0.0F;

        for(int i = 0; i < widths.length; ++i) {
          totalWidth += (float)widths[i];
        }

        float average = totalWidth / widths.length;
        if (average == 0.0F || FloatCompare.floatEqualsWithin(average, 0.0F, 1.0E-10F) || Float.isNaN(average) || Float.isInfinite(average)) {
          average = 1.0F;
        }

        averageWidth = average;
      } else {
        averageWidth = 1.0F;
      }

      attrs.put(TextAttribute.WIDTH, lf.width / averageWidth);
      this.font = FontResolver.fontFromAttributes(attrs);
    }

    double degrees = angle;
    // A rotation below 0.05 degree is skipped, so the rotated font is then the base font itself.
    this.rotatedFont = (Math.abs(degrees) > 0.05D ? this.font.deriveFont(AffineTransform.getRotateInstance(degrees * Math.PI / (double)180.0F)) : this.font);
  }

  final void draw(Renderer r, int type) {
    Font selected;
    if (type == 2) {
      selected = this.rotatedFont;
    } else {
      selected = this.font;
    }

    Graphics2D g2D = r.getGraphics();
    // Only on-screen rendering in a non-headless environment rescales the font; any exception
    // leaves the selected font as it was.
    if (!r.offscreen) {
      try {
        if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
          double screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
          double renderHeight = r.state.viewportBounds.getHeight();
          // scale by view height against screen height, at most twice
          double renderScale = renderHeight / screenHeight;
          // Example: a view 540 high on a screen 1080 high gives 0.5.
          if (renderScale > 2.0D) {
            renderScale = 2.0D;
          }

          Map attributes = selected.getAttributes();
          Float width = (Float)attributes.get(TextAttribute.WIDTH);
          // Without an explicit WIDTH, the widest character bound stands in for it before scaling.
          if (width == null) {
            width = (float)selected.getMaxCharBounds(g2D.getFontRenderContext()).getWidth();
          }

          if (width != null) {
            attributes.put(TextAttribute.WIDTH, Math.round(width.doubleValue() * renderScale));
            Float weight = (Float)attributes.get(TextAttribute.WEIGHT);
            if (weight != null) {
              // The weight is scaled and then rounded after adding 0.5; when there is no weight,
              // the scale itself is stored.
              attributes.put(TextAttribute.WEIGHT, Math.round(weight.doubleValue() * renderScale + 0.5D));
            } else {
              attributes.put(TextAttribute.WEIGHT, renderScale);
            }

            selected = new Font(attributes);
          }
        }
      } catch (Exception e) {
        e.getMessage();
      }
    }

    g2D.setFont(selected);
  }
}
