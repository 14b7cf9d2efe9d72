/*
 * Turns one parsed CSS term into a color item: bare three-channel terms, the rgba(, hsl( and hsla(
 * functions, a fixed constant for type 12 terms, and identifiers that name a color or are
 * currentcolor or initial. parse switches on the term type, walks the term's inner chain with
 * getNext to read channel numbers, and hands them to toChannel for 0..255 clamping or to
 * hslToColor, which calls hueToChannel once per channel. Named colors come from two static tables
 * that the static initializer fills once with the same lowercase keys: one is tested for
 * membership, the other supplies the returned value. Any other term type or function name ends in
 * an error from ParseErrors.
 */
package color.parse;

import app.array2.StringUtils2;
import app.canvas.ArgbColor;
import app.css.value.RgbColorValue;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import tables.StringKeyedTable;

/**
 * Declares no instance fields and every table it reads is static, so all instances, including
 * those of different subclasses, share the same named-color and function tables.
 */
public abstract class CssColorParser extends IdentifierValueParser {
  /**
   * Maps each lowercase color name to its ColorConstants entry. parse only asks it whether a name
   * is known, and getKeywords hands out this same static table, so entries put into the
   * returned table also change parse's membership check.
   */
  private static StringKeyedTable<CodedItem> namedColors;
  /**
   * Holds the *_VALUE constant for every key of namedColors, and this is what parse actually
   * returns for a named color. Its keys must stay in step with namedColors, because membership is
   * tested in one table and the value is read from the other.
   */
  private static StringKeyedTable<CodedItem> namedColorValues;
  /**
   * Holds function names that include their opening parenthesis. parse's cases 0, 1 and 2 are
   * written for rgba(, hsl( and hsla( in that order, the order in which they are passed to the
   * constructor, so reordering that call changes which branch handles each function.
   */
  private static final KeywordTable functionNames;

  // Clamps a channel to 0..255; percentages are clamped to 0..100 and scaled to 0..255.
  private static int toChannel(float num, boolean isPercent) {
    // Non-percent values outside the range return at once, so the rounding below only ever sees
    // values already in 0..255; e.g. 300 gives 255 and -5 gives 0, while 12.4 falls through to
    // TypeUtil.roundToInt.
    if (!isPercent) {
      if (num < 0.0F) {
        return 0;
      }
      if (num > 255.0F) {
        return 255;
      }
    } else {
      // Percent values are clamped first and then scaled, so 150% ends up as 255, and 50% becomes
      // 50 * 255 / 100 = 127.5 before rounding.
      if (num < 0.0F) {
        num = 0.0F;
      }

      if (num > 100.0F) {
        num = 100.0F;
      }

      num = num * 255.0F / 100.0F;
    }

    // Both branches reach this line with a float in 0..255, which roundToInt turns into the
    // returned int.
    return TypeUtil.roundToInt(num, 13);
  }

  // Converts hue, saturation and lightness (each 0..1) and alpha (0..1) to an ARGB color.
  private static ArgbColor hslToColor(float h, float s, float l, float a) {
    // temp2 and temp1 are the upper and lower levels every channel is interpolated between. Below
    // half lightness the upper level is l * (1 + s), otherwise it is l + s - s * l. E.g. l = 0.5
    // and s = 1 take the second branch, so temp2 = 0.5 + 1 - 0.5 = 1 and temp1 = 2 * 0.5 - 1 = 0.
    float temp2;
    if (l < 0.5) {
      temp2 = l * (1.0F + s);
    } else {
      temp2 = l + s - s * l;
    }

    float temp1 = 2.0F * l - temp2;
    // Red, green and blue sample the hue a third of a turn ahead of h, at h, and a third behind
    // it. With h = 0.25, s = 1 and l = 0.5 the samples are 0.5833, 0.25 and -0.0833 (wrapped to
    // 0.9167), giving channel levels 0.5, 1 and 0, so 127.5, 255 and 0 are passed to
    // TypeUtil.getColor.
    byte red = TypeUtil.getColor(hueToChannel(temp1, temp2, h + 0.33333334F) * 255.0F, 13);
    byte green = TypeUtil.getColor(hueToChannel(temp1, temp2, h) * 255.0F, 13);
    byte blue = TypeUtil.getColor(hueToChannel(temp1, temp2, h - 0.33333334F) * 255.0F, 13);
    // getColor returns a Java byte, which is signed, so each channel is masked with 0xFF to
    // recover 0..255 before the color is built. Alpha is scaled from 0..1 by 255 and rounded, so a
    // = 1 gives 255.
    return ArgbColor.fromArgbComponents(TypeUtil.roundToInt(a * 255.0F, 13),
        red & 0xFF, green & 0xFF, blue & 0xFF);
  }

  /**
   * Returns the 0..1 level of one channel at hue position h. It ramps linearly from temp1 up to
   * temp2 over the first sixth of the turn, holds temp2 until one half, ramps back down until two
   * thirds, and holds temp1 for the rest.
   */
  private static float hueToChannel(float temp1, float temp2, float h) {
    float channel;
    // Only one full turn is added or removed. That is enough for what hslToColor sends when its
    // own h lies in 0..1, since h - 1/3 is then at least -1/3 and h + 1/3 at most 4/3.
    if (h < 0.0F) {
      h += 1.0F;
    }

    if (h > 1.0F) {
      h -= 1.0F;
    }

    // The tests compare scaled h against whole numbers instead of fractions: 6h < 1 means h < 1/6,
    // 2h < 1 means h < 1/2, and 3h < 2 means h < 2/3. E.g. h = 0.5833 fails the first two tests
    // and passes the third.
    if (6.0F * h < 1.0F) {
      channel = temp1 + (temp2 - temp1) * h * 6.0F;
    } else if (2.0F * h < 1.0F) {
      channel = temp2;
    } else if (3.0F * h < 2.0F) {
      // The level falls from temp2 at h = 1/2 to temp1 at h = 2/3, because (2/3 - h) * 6 goes from
      // 1 down to 0 over that span; e.g. h = 0.5833 gives temp1 + (temp2 - temp1) * 0.5.
      channel = temp1 + (temp2 - temp1) * (0.6666667F - h) * 6.0F;
    } else {
      channel = temp1;
    }

    return channel;
  }

  /**
   * Returns a color item for one term, or throws from ParseErrors when the term type, function
   * name or identifier is not handled; styleSheet is not read. Every accepted branch assigns
   * result exactly once, so the single return at the end covers them all.
   */
  @Override
  public CodedItem parse(Term term, StyleSheet styleSheet) {
    CodedItem result;
    Term valuesTerm;
    // The outer switch is on term.getType(), and for functions a second switch is on the function
    // name, so an unknown function and an unknown term type both end in ParseErrors.unexpectedType
    // with the outer term's type.
    switch (term.getType()) {
      // three channel values, optionally separated by type 0 terms
      case 27 -> {
        // Reads the first number from the inner chain. A term whose type is 23 takes toChannel's
        // percentage path and any other term takes the 0..255 path; the same rule applies to green
        // and blue.
        valuesTerm = term.getInner();
        int rgbRed = this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23);
        valuesTerm = valuesTerm.getNext();
        // A type 0 term between two values is stepped over, and values that sit next to each other
        // are read without one. Nothing is read after blue, so any later terms in the chain are
        // left alone.
        if (valuesTerm.getType() == 0) {
          valuesTerm = valuesTerm.getNext();
        }

        int rgbGreen = this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23);
        valuesTerm = valuesTerm.getNext();
        if (valuesTerm.getType() == 0) {
          valuesTerm = valuesTerm.getNext();
        }

        // ofRgb takes red, green and blue in that order, unlike ofRgba below, which takes alpha
        // first.
        result = RgbColorValue.ofRgb(rgbRed, rgbGreen, this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23));
      }
      // Returns the shared ColorConstants.INHERIT without reading any text or number
      // from the term.
      case 12 -> result = ColorConstants.INHERIT;
      // identifier
      case 35 -> {
        // Lowercasing with toLowerInvariant lets names match regardless of case, e.g. AliceBlue
        // and ALICEBLUE both look up aliceblue, so every table key must be lowercase.
        String identLowerCase = StringUtils2.toLowerInvariant(term.getText());
        // Membership is tested in namedColors, but the returned item comes from namedColorValues
        // under the same key. Table names are checked first, so a table entry with the key
        // currentcolor or initial would take precedence over the keywords below.
        if (namedColors.get(identLowerCase) != null) {
          result = namedColorValues.get(identLowerCase);
        } else if ("currentcolor".equals(identLowerCase)) {
          result = ColorConstants.CURRENTCOLOR;
        } else if ("initial".equals(identLowerCase)) {
          result = ColorConstants.INITIAL;
        } else {
          // The error carries the original text of the term, not the lowercased form.
          throw ParseErrors.invalidIdentifier(term.getText());
        }
      }
      // function: rgba(, hsl( or hsla(
      case 41 -> {
        // A match needs the raw text to end with the same opening parenthesis that the
        // functionNames keys end with. Lowercasing first lets RGBA( match rgba(.
        String functionLowerCase = StringUtils2.toLowerInvariant(term.getRawText());
        switch (functionNames.indexOf(functionLowerCase)) {
          // rgba( reads four values and calls getNext().getNext() between them, so exactly one
          // term is skipped after each value whatever its type. This differs from the optional
          // type 0 skip in the three-channel case.
          case 0 -> {
            valuesTerm = term.getInner();
            int rgbaRed = this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23);
            valuesTerm = valuesTerm.getNext().getNext();
            int rgbaGreen = this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23);
            valuesTerm = valuesTerm.getNext().getNext();
            int rgbaBlue = this.toChannel(valuesTerm.getFloatValue(), valuesTerm.getType() == 23);
            valuesTerm = valuesTerm.getNext().getNext();
            // Alpha is multiplied by 255 and rounded before going through toChannel, which moves a
            // plain 0..1 alpha onto the 0..255 scale; e.g. 0.5 gives 127.5 before rounding, and
            // anything past 1 ends up clamped to 255.
            int rgbaAlpha = this.toChannel(TypeUtil.roundToInt(valuesTerm.getFloatValue() * 255.0F, 13),
                valuesTerm.getType() == 23);
            // ofRgba takes alpha first, then red, green and blue. An alpha of 255 still goes
            // through ofRgba here, whereas the hsl branches switch to ofRgb in that case.
            result = RgbColorValue.ofRgba(rgbaAlpha, rgbaRed, rgbaGreen, rgbaBlue);
          }
          case 1 -> {
            valuesTerm = term.getInner();
            // Hue degrees become a fraction of a turn, e.g. 90 / 360 = 0.25. Saturation and
            // lightness numbers are divided by 100, so 50 becomes 0.5, whatever the type of their
            // terms.
            float hue = valuesTerm.getFloatValue() / 360.0F;
            valuesTerm = valuesTerm.getNext().getNext();
            float saturation = valuesTerm.getFloatValue() / 100.0F;
            valuesTerm = valuesTerm.getNext().getNext();
            float lightness = valuesTerm.getFloatValue() / 100.0F;
            // hsl( reads no alpha term. Alpha is fixed at 1, which hslToColor turns into 255, so
            // the ofRgb branch below is the one expected here.
            float alpha = 1.0F;
            ArgbColor rgbArgb = hslToColor(hue, saturation, lightness, alpha);
            // The alpha of the built ArgbColor decides the kind of result: a fully opaque color
            // becomes an ofRgb value, and anything else becomes ofRgba with alpha first. Each
            // getter is masked with 0xFF to give 0..255.
            if ((rgbArgb.getAlpha() & 0xFF) == 255) {
              result = RgbColorValue.ofRgb(rgbArgb.getRed() & 0xFF, rgbArgb.getGreen() & 0xFF, rgbArgb.getBlue() & 0xFF);
            } else {
              result = RgbColorValue.ofRgba(rgbArgb.getAlpha() & 0xFF, rgbArgb.getRed() & 0xFF, rgbArgb.getGreen() & 0xFF, rgbArgb.getBlue()
                  & 0xFF);
            }
          }
          // hsla( reads the same three values as hsl( and then a fourth one, skipping exactly one
          // term between each pair.
          case 2 -> {
            valuesTerm = term.getInner();
            float hue = valuesTerm.getFloatValue() / 360.0F;
            valuesTerm = valuesTerm.getNext().getNext();
            float saturation = valuesTerm.getFloatValue() / 100.0F;
            valuesTerm = valuesTerm.getNext().getNext();
            float lightness = valuesTerm.getFloatValue() / 100.0F;
            valuesTerm = valuesTerm.getNext().getNext();
            // Alpha is used as read, on a 0..1 scale, and is not divided by 100 like saturation
            // and lightness. E.g. 0.5 becomes 127.5 before rounding inside hslToColor, and that
            // result selects the ofRgba branch below.
            float alpha = valuesTerm.getFloatValue();
            ArgbColor rgbArgb = hslToColor(hue, saturation, lightness, alpha);
            if ((rgbArgb.getAlpha() & 0xFF) == 255) {
              result = RgbColorValue.ofRgb(rgbArgb.getRed() & 0xFF, rgbArgb.getGreen() & 0xFF, rgbArgb.getBlue() & 0xFF);
            } else {
              result = RgbColorValue.ofRgba(rgbArgb.getAlpha() & 0xFF, rgbArgb.getRed() & 0xFF, rgbArgb.getGreen() & 0xFF, rgbArgb.getBlue()
                  & 0xFF);
            }
          }
          // Reached when the lowercased raw text is none of the three functionNames keys. The
          // error reports the term's type, not its text.
          default -> throw ParseErrors.unsupportedUnit(term.getType());
        }
      }
      // Any term type other than 27, 12, 35 and 41 is rejected with its type number.
      default -> throw ParseErrors.unsupportedUnit(term.getType());
    }

    return result;
  }

  /**
   * Returns the static namedColors table itself, keyed by lowercase names and holding the
   * ColorConstants entries, not the *_VALUE items that parse returns.
   */
  @Override
  public StringKeyedTable<CodedItem> getKeywords() {
    return namedColors;
  }

  static {
    // Runs once when the class is initialized, so the tables are filled before any parse call can
    // read them. Keys are written in lowercase because parse lowercases identifiers before looking
    // them up, and a mixed-case key could never be matched.
    namedColors = new StringKeyedTable<>();
    namedColors.put("aliceblue", ColorConstants.ALICEBLUE);
    namedColors.put("antiquewhite", ColorConstants.ANTIQUEWHITE);
    namedColors.put("aqua", ColorConstants.AQUA);
    namedColors.put("aquamarine", ColorConstants.AQUAMARINE);
    namedColors.put("azure", ColorConstants.AZURE);
    namedColors.put("beige", ColorConstants.BEIGE);
    namedColors.put("bisque", ColorConstants.BISQUE);
    namedColors.put("black", ColorConstants.BLACK);
    namedColors.put("blanchedalmond", ColorConstants.BLANCHEDALMOND);
    namedColors.put("blue", ColorConstants.BLUE);
    namedColors.put("blueviolet", ColorConstants.BLUEVIOLET);
    namedColors.put("brown", ColorConstants.BROWN);
    namedColors.put("burlywood", ColorConstants.BURLYWOOD);
    namedColors.put("cadetblue", ColorConstants.CADETBLUE);
    namedColors.put("chartreuse", ColorConstants.CHARTREUSE);
    namedColors.put("chocolate", ColorConstants.CHOCOLATE);
    namedColors.put("coral", ColorConstants.CORAL);
    namedColors.put("cornflowerblue", ColorConstants.CORNFLOWERBLUE);
    namedColors.put("cornsilk", ColorConstants.CORNSILK);
    namedColors.put("crimson", ColorConstants.CRIMSON);
    namedColors.put("cyan", ColorConstants.CYAN);
    namedColors.put("darkblue", ColorConstants.DARKBLUE);
    namedColors.put("darkcyan", ColorConstants.DARKCYAN);
    namedColors.put("darkgoldenrod", ColorConstants.DARKGOLDENROD);
    namedColors.put("darkgray", ColorConstants.DARKGRAY);
    namedColors.put("darkgreen", ColorConstants.DARKGREEN);
    namedColors.put("darkgrey", ColorConstants.DARKGREY);
    namedColors.put("darkkhaki", ColorConstants.DARKKHAKI);
    namedColors.put("darkmagenta", ColorConstants.DARKMAGENTA);
    namedColors.put("darkolivegreen", ColorConstants.DARKOLIVEGREEN);
    namedColors.put("darkorange", ColorConstants.DARKORANGE);
    namedColors.put("darkorchid", ColorConstants.DARKORCHID);
    namedColors.put("darkred", ColorConstants.DARKRED);
    namedColors.put("darksalmon", ColorConstants.DARKSALMON);
    namedColors.put("darkseagreen", ColorConstants.DARKSEAGREEN);
    namedColors.put("darkslateblue", ColorConstants.DARKSLATEBLUE);
    namedColors.put("darkslategray", ColorConstants.DARKSLATEGRAY);
    namedColors.put("darkslategrey", ColorConstants.DARKSLATEGREY);
    namedColors.put("darkturquoise", ColorConstants.DARKTURQUOISE);
    namedColors.put("darkviolet", ColorConstants.DARKVIOLET);
    namedColors.put("deeppink", ColorConstants.DEEPPINK);
    namedColors.put("deepskyblue", ColorConstants.DEEPSKYBLUE);
    namedColors.put("dimgray", ColorConstants.DIMGRAY);
    namedColors.put("dimgrey", ColorConstants.DIMGREY);
    namedColors.put("dodgerblue", ColorConstants.DODGERBLUE);
    namedColors.put("firebrick", ColorConstants.FIREBRICK);
    namedColors.put("floralwhite", ColorConstants.FLORALWHITE);
    namedColors.put("forestgreen", ColorConstants.FORESTGREEN);
    namedColors.put("fuchsia", ColorConstants.FUCHSIA);
    namedColors.put("gainsboro", ColorConstants.GAINSBORO);
    namedColors.put("ghostwhite", ColorConstants.GHOSTWHITE);
    namedColors.put("gold", ColorConstants.GOLD);
    namedColors.put("goldenrod", ColorConstants.GOLDENROD);
    namedColors.put("gray", ColorConstants.GRAY);
    namedColors.put("green", ColorConstants.GREEN);
    namedColors.put("greenyellow", ColorConstants.GREENYELLOW);
    namedColors.put("grey", ColorConstants.GREY);
    namedColors.put("honeydew", ColorConstants.HONEYDEW);
    namedColors.put("hotpink", ColorConstants.HOTPINK);
    namedColors.put("indianred", ColorConstants.INDIANRED);
    namedColors.put("indigo", ColorConstants.INDIGO);
    namedColors.put("ivory", ColorConstants.IVORY);
    namedColors.put("khaki", ColorConstants.KHAKI);
    namedColors.put("lavender", ColorConstants.LAVENDER);
    namedColors.put("lavenderblush", ColorConstants.LAVENDERBLUSH);
    namedColors.put("lawngreen", ColorConstants.LAWNGREEN);
    namedColors.put("lemonchiffon", ColorConstants.LEMONCHIFFON);
    namedColors.put("lightblue", ColorConstants.LIGHTBLUE);
    namedColors.put("lightcoral", ColorConstants.LIGHTCORAL);
    namedColors.put("lightcyan", ColorConstants.LIGHTCYAN);
    namedColors.put("lightgoldenrodyellow", ColorConstants.LIGHTGOLDENRODYELLOW);
    namedColors.put("lightgray", ColorConstants.LIGHTGRAY);
    namedColors.put("lightgreen", ColorConstants.LIGHTGREEN);
    namedColors.put("lightgrey", ColorConstants.LIGHTGREY);
    namedColors.put("lightpink", ColorConstants.LIGHTPINK);
    namedColors.put("lightsalmon", ColorConstants.LIGHTSALMON);
    namedColors.put("lightseagreen", ColorConstants.LIGHTSEAGREEN);
    namedColors.put("lightskyblue", ColorConstants.LIGHTSKYBLUE);
    namedColors.put("lightslategray", ColorConstants.LIGHTSLATEGRAY);
    namedColors.put("lightslategrey", ColorConstants.LIGHTSLATEGREY);
    namedColors.put("lightsteelblue", ColorConstants.LIGHTSTEELBLUE);
    namedColors.put("lightyellow", ColorConstants.LIGHTYELLOW);
    namedColors.put("lime", ColorConstants.LIME);
    namedColors.put("limegreen", ColorConstants.LIMEGREEN);
    namedColors.put("linen", ColorConstants.LINEN);
    namedColors.put("magenta", ColorConstants.MAGENTA);
    namedColors.put("maroon", ColorConstants.MAROON);
    namedColors.put("mediumaquamarine", ColorConstants.MEDIUMAQUAMARINE);
    namedColors.put("mediumblue", ColorConstants.MEDIUMBLUE);
    namedColors.put("mediumorchid", ColorConstants.MEDIUMORCHID);
    namedColors.put("mediumpurple", ColorConstants.MEDIUMPURPLE);
    namedColors.put("mediumseagreen", ColorConstants.MEDIUMSEAGREEN);
    namedColors.put("mediumslateblue", ColorConstants.MEDIUMSLATEBLUE);
    namedColors.put("mediumspringgreen", ColorConstants.MEDIUMSPRINGGREEN);
    namedColors.put("mediumturquoise", ColorConstants.MEDIUMTURQUOISE);
    namedColors.put("mediumvioletred", ColorConstants.MEDIUMVIOLETRED);
    namedColors.put("midnightblue", ColorConstants.MIDNIGHTBLUE);
    namedColors.put("mintcream", ColorConstants.MINTCREAM);
    namedColors.put("mistyrose", ColorConstants.MISTYROSE);
    namedColors.put("moccasin", ColorConstants.MOCCASIN);
    namedColors.put("navajowhite", ColorConstants.NAVAJOWHITE);
    namedColors.put("navy", ColorConstants.NAVY);
    namedColors.put("oldlace", ColorConstants.OLDLACE);
    namedColors.put("olive", ColorConstants.OLIVE);
    namedColors.put("olivedrab", ColorConstants.OLIVEDRAB);
    namedColors.put("orange", ColorConstants.ORANGE);
    namedColors.put("orangered", ColorConstants.ORANGERED);
    namedColors.put("orchid", ColorConstants.ORCHID);
    namedColors.put("palegoldenrod", ColorConstants.PALEGOLDENROD);
    namedColors.put("palegreen", ColorConstants.PALEGREEN);
    namedColors.put("paleturquoise", ColorConstants.PALETURQUOISE);
    namedColors.put("palevioletred", ColorConstants.PALEVIOLETRED);
    namedColors.put("papayawhip", ColorConstants.PAPAYAWHIP);
    namedColors.put("peachpuff", ColorConstants.PEACHPUFF);
    namedColors.put("peru", ColorConstants.PERU);
    namedColors.put("pink", ColorConstants.PINK);
    namedColors.put("plum", ColorConstants.PLUM);
    namedColors.put("powderblue", ColorConstants.POWDERBLUE);
    namedColors.put("purple", ColorConstants.PURPLE);
    namedColors.put("red", ColorConstants.RED);
    namedColors.put("rosybrown", ColorConstants.ROSYBROWN);
    namedColors.put("royalblue", ColorConstants.ROYALBLUE);
    namedColors.put("saddlebrown", ColorConstants.SADDLEBROWN);
    namedColors.put("salmon", ColorConstants.SALMON);
    namedColors.put("sandybrown", ColorConstants.SANDYBROWN);
    namedColors.put("seagreen", ColorConstants.SEAGREEN);
    namedColors.put("seashell", ColorConstants.SEASHELL);
    namedColors.put("sienna", ColorConstants.SIENNA);
    namedColors.put("silver", ColorConstants.SILVER);
    namedColors.put("skyblue", ColorConstants.SKYBLUE);
    namedColors.put("slateblue", ColorConstants.SLATEBLUE);
    namedColors.put("slategray", ColorConstants.SLATEGRAY);
    namedColors.put("slategrey", ColorConstants.SLATEGREY);
    namedColors.put("snow", ColorConstants.SNOW);
    namedColors.put("springgreen", ColorConstants.SPRINGGREEN);
    namedColors.put("steelblue", ColorConstants.STEELBLUE);
    namedColors.put("tan", ColorConstants.TAN);
    namedColors.put("teal", ColorConstants.TEAL);
    namedColors.put("thistle", ColorConstants.THISTLE);
    namedColors.put("tomato", ColorConstants.TOMATO);
    namedColors.put("turquoise", ColorConstants.TURQUOISE);
    namedColors.put("violet", ColorConstants.VIOLET);
    namedColors.put("wheat", ColorConstants.WHEAT);
    namedColors.put("white", ColorConstants.WHITE);
    namedColors.put("whitesmoke", ColorConstants.WHITESMOKE);
    namedColors.put("yellow", ColorConstants.YELLOW);
    namedColors.put("yellowgreen", ColorConstants.YELLOWGREEN);
    // transparent and every name after it are looked up exactly like the color names above, so
    // parse accepts them with no special handling.
    namedColors.put("transparent", ColorConstants.TRANSPARENT);
    namedColors.put("activeborder", ColorConstants.ACTIVEBORDER);
    namedColors.put("activecaption", ColorConstants.ACTIVECAPTION);
    namedColors.put("appworkspace", ColorConstants.APPWORKSPACE);
    namedColors.put("background", ColorConstants.BACKGROUND);
    namedColors.put("buttonface", ColorConstants.BUTTONFACE);
    namedColors.put("buttonhighlight", ColorConstants.BUTTONHIGHLIGHT);
    namedColors.put("buttonshadow", ColorConstants.BUTTONSHADOW);
    namedColors.put("buttontext", ColorConstants.BUTTONTEXT);
    namedColors.put("captiontext", ColorConstants.CAPTIONTEXT);
    namedColors.put("graytext", ColorConstants.GRAYTEXT);
    namedColors.put("highlight", ColorConstants.HIGHLIGHT);
    namedColors.put("highlighttext", ColorConstants.HIGHLIGHTTEXT);
    namedColors.put("inactiveborder", ColorConstants.INACTIVEBORDER);
    namedColors.put("inactivecaption", ColorConstants.INACTIVECAPTION);
    namedColors.put("inactivecaptiontext", ColorConstants.INACTIVECAPTIONTEXT);
    namedColors.put("infobackground", ColorConstants.INFOBACKGROUND);
    namedColors.put("infotext", ColorConstants.INFOTEXT);
    namedColors.put("menu", ColorConstants.MENU);
    namedColors.put("menutext", ColorConstants.MENUTEXT);
    namedColors.put("scrollbar", ColorConstants.SCROLLBAR);
    namedColors.put("threeddarkshadow", ColorConstants.THREEDDARKSHADOW);
    namedColors.put("threedface", ColorConstants.THREEDFACE);
    namedColors.put("threedhighlight", ColorConstants.THREEDHIGHLIGHT);
    namedColors.put("threedlightshadow", ColorConstants.THREEDLIGHTSHADOW);
    namedColors.put("threedshadow", ColorConstants.THREEDSHADOW);
    namedColors.put("window", ColorConstants.WINDOW);
    namedColors.put("windowframe", ColorConstants.WINDOWFRAME);
    namedColors.put("windowtext", ColorConstants.WINDOWTEXT);
    // Filled with exactly the same keys as namedColors, in the same order, each mapped to the
    // matching *_VALUE constant. A name added to one table but not the other would make the
    // membership test and the returned value disagree.
    namedColorValues = new StringKeyedTable<>();
    namedColorValues.put("aliceblue", ColorConstants.ALICEBLUE_VALUE);
    namedColorValues.put("antiquewhite", ColorConstants.ANTIQUEWHITE_VALUE);
    namedColorValues.put("aqua", ColorConstants.AQUA_VALUE);
    namedColorValues.put("aquamarine", ColorConstants.AQUAMARINE_VALUE);
    namedColorValues.put("azure", ColorConstants.AZURE_VALUE);
    namedColorValues.put("beige", ColorConstants.BEIGE_VALUE);
    namedColorValues.put("bisque", ColorConstants.BISQUE_VALUE);
    namedColorValues.put("black", ColorConstants.BLACK_VALUE);
    namedColorValues.put("blanchedalmond", ColorConstants.BLANCHEDALMOND_VALUE);
    namedColorValues.put("blue", ColorConstants.BLUE_VALUE);
    namedColorValues.put("blueviolet", ColorConstants.BLUEVIOLET_VALUE);
    namedColorValues.put("brown", ColorConstants.BROWN_VALUE);
    namedColorValues.put("burlywood", ColorConstants.BURLYWOOD_VALUE);
    namedColorValues.put("cadetblue", ColorConstants.CADETBLUE_VALUE);
    namedColorValues.put("chartreuse", ColorConstants.CHARTREUSE_VALUE);
    namedColorValues.put("chocolate", ColorConstants.CHOCOLATE_VALUE);
    namedColorValues.put("coral", ColorConstants.CORAL_VALUE);
    namedColorValues.put("cornflowerblue", ColorConstants.CORNFLOWERBLUE_VALUE);
    namedColorValues.put("cornsilk", ColorConstants.CORNSILK_VALUE);
    namedColorValues.put("crimson", ColorConstants.CRIMSON_VALUE);
    namedColorValues.put("cyan", ColorConstants.CYAN_VALUE);
    namedColorValues.put("darkblue", ColorConstants.DARKBLUE_VALUE);
    namedColorValues.put("darkcyan", ColorConstants.DARKCYAN_VALUE);
    namedColorValues.put("darkgoldenrod", ColorConstants.DARKGOLDENROD_VALUE);
    namedColorValues.put("darkgray", ColorConstants.DARKGRAY_VALUE);
    namedColorValues.put("darkgreen", ColorConstants.DARKGREEN_VALUE);
    namedColorValues.put("darkgrey", ColorConstants.DARKGREY_VALUE);
    namedColorValues.put("darkkhaki", ColorConstants.DARKKHAKI_VALUE);
    namedColorValues.put("darkmagenta", ColorConstants.DARKMAGENTA_VALUE);
    namedColorValues.put("darkolivegreen", ColorConstants.DARKOLIVEGREEN_VALUE);
    namedColorValues.put("darkorange", ColorConstants.DARKORANGE_VALUE);
    namedColorValues.put("darkorchid", ColorConstants.DARKORCHID_VALUE);
    namedColorValues.put("darkred", ColorConstants.DARKRED_VALUE);
    namedColorValues.put("darksalmon", ColorConstants.DARKSALMON_VALUE);
    namedColorValues.put("darkseagreen", ColorConstants.DARKSEAGREEN_VALUE);
    namedColorValues.put("darkslateblue", ColorConstants.DARKSLATEBLUE_VALUE);
    namedColorValues.put("darkslategray", ColorConstants.DARKSLATEGRAY_VALUE);
    namedColorValues.put("darkslategrey", ColorConstants.DARKSLATEGREY_VALUE);
    namedColorValues.put("darkturquoise", ColorConstants.DARKTURQUOISE_VALUE);
    namedColorValues.put("darkviolet", ColorConstants.DARKVIOLET_VALUE);
    namedColorValues.put("deeppink", ColorConstants.DEEPPINK_VALUE);
    namedColorValues.put("deepskyblue", ColorConstants.DEEPSKYBLUE_VALUE);
    namedColorValues.put("dimgray", ColorConstants.DIMGRAY_VALUE);
    namedColorValues.put("dimgrey", ColorConstants.DIMGREY_VALUE);
    namedColorValues.put("dodgerblue", ColorConstants.DODGERBLUE_VALUE);
    namedColorValues.put("firebrick", ColorConstants.FIREBRICK_VALUE);
    namedColorValues.put("floralwhite", ColorConstants.FLORALWHITE_VALUE);
    namedColorValues.put("forestgreen", ColorConstants.FORESTGREEN_VALUE);
    namedColorValues.put("fuchsia", ColorConstants.FUCHSIA_VALUE);
    namedColorValues.put("gainsboro", ColorConstants.GAINSBORO_VALUE);
    namedColorValues.put("ghostwhite", ColorConstants.GHOSTWHITE_VALUE);
    namedColorValues.put("gold", ColorConstants.GOLD_VALUE);
    namedColorValues.put("goldenrod", ColorConstants.GOLDENROD_VALUE);
    namedColorValues.put("gray", ColorConstants.GRAY_VALUE);
    namedColorValues.put("green", ColorConstants.GREEN_VALUE);
    namedColorValues.put("greenyellow", ColorConstants.GREENYELLOW_VALUE);
    namedColorValues.put("grey", ColorConstants.GREY_VALUE);
    namedColorValues.put("honeydew", ColorConstants.HONEYDEW_VALUE);
    namedColorValues.put("hotpink", ColorConstants.HOTPINK_VALUE);
    namedColorValues.put("indianred", ColorConstants.INDIANRED_VALUE);
    namedColorValues.put("indigo", ColorConstants.INDIGO_VALUE);
    namedColorValues.put("ivory", ColorConstants.IVORY_VALUE);
    namedColorValues.put("khaki", ColorConstants.KHAKI_VALUE);
    namedColorValues.put("lavender", ColorConstants.LAVENDER_VALUE);
    namedColorValues.put("lavenderblush", ColorConstants.LAVENDERBLUSH_VALUE);
    namedColorValues.put("lawngreen", ColorConstants.LAWNGREEN_VALUE);
    namedColorValues.put("lemonchiffon", ColorConstants.LEMONCHIFFON_VALUE);
    namedColorValues.put("lightblue", ColorConstants.LIGHTBLUE_VALUE);
    namedColorValues.put("lightcoral", ColorConstants.LIGHTCORAL_VALUE);
    namedColorValues.put("lightcyan", ColorConstants.LIGHTCYAN_VALUE);
    namedColorValues.put("lightgoldenrodyellow", ColorConstants.LIGHTGOLDENRODYELLOW_VALUE);
    namedColorValues.put("lightgray", ColorConstants.LIGHTGRAY_VALUE);
    namedColorValues.put("lightgreen", ColorConstants.LIGHTGREEN_VALUE);
    namedColorValues.put("lightgrey", ColorConstants.LIGHTGREY_VALUE);
    namedColorValues.put("lightpink", ColorConstants.LIGHTPINK_VALUE);
    namedColorValues.put("lightsalmon", ColorConstants.LIGHTSALMON_VALUE);
    namedColorValues.put("lightseagreen", ColorConstants.LIGHTSEAGREEN_VALUE);
    namedColorValues.put("lightskyblue", ColorConstants.LIGHTSKYBLUE_VALUE);
    namedColorValues.put("lightslategray", ColorConstants.LIGHTSLATEGRAY_VALUE);
    namedColorValues.put("lightslategrey", ColorConstants.LIGHTSLATEGREY_VALUE);
    namedColorValues.put("lightsteelblue", ColorConstants.LIGHTSTEELBLUE_VALUE);
    namedColorValues.put("lightyellow", ColorConstants.LIGHTYELLOW_VALUE);
    namedColorValues.put("lime", ColorConstants.LIME_VALUE);
    namedColorValues.put("limegreen", ColorConstants.LIMEGREEN_VALUE);
    namedColorValues.put("linen", ColorConstants.LINEN_VALUE);
    namedColorValues.put("magenta", ColorConstants.MAGENTA_VALUE);
    namedColorValues.put("maroon", ColorConstants.MAROON_VALUE);
    namedColorValues.put("mediumaquamarine", ColorConstants.MEDIUMAQUAMARINE_VALUE);
    namedColorValues.put("mediumblue", ColorConstants.MEDIUMBLUE_VALUE);
    namedColorValues.put("mediumorchid", ColorConstants.MEDIUMORCHID_VALUE);
    namedColorValues.put("mediumpurple", ColorConstants.MEDIUMPURPLE_VALUE);
    namedColorValues.put("mediumseagreen", ColorConstants.MEDIUMSEAGREEN_VALUE);
    namedColorValues.put("mediumslateblue", ColorConstants.MEDIUMSLATEBLUE_VALUE);
    namedColorValues.put("mediumspringgreen", ColorConstants.MEDIUMSPRINGGREEN_VALUE);
    namedColorValues.put("mediumturquoise", ColorConstants.MEDIUMTURQUOISE_VALUE);
    namedColorValues.put("mediumvioletred", ColorConstants.MEDIUMVIOLETRED_VALUE);
    namedColorValues.put("midnightblue", ColorConstants.MIDNIGHTBLUE_VALUE);
    namedColorValues.put("mintcream", ColorConstants.MINTCREAM_VALUE);
    namedColorValues.put("mistyrose", ColorConstants.MISTYROSE_VALUE);
    namedColorValues.put("moccasin", ColorConstants.MOCCASIN_VALUE);
    namedColorValues.put("navajowhite", ColorConstants.NAVAJOWHITE_VALUE);
    namedColorValues.put("navy", ColorConstants.NAVY_VALUE);
    namedColorValues.put("oldlace", ColorConstants.OLDLACE_VALUE);
    namedColorValues.put("olive", ColorConstants.OLIVE_VALUE);
    namedColorValues.put("olivedrab", ColorConstants.OLIVEDRAB_VALUE);
    namedColorValues.put("orange", ColorConstants.ORANGE_VALUE);
    namedColorValues.put("orangered", ColorConstants.ORANGERED_VALUE);
    namedColorValues.put("orchid", ColorConstants.ORCHID_VALUE);
    namedColorValues.put("palegoldenrod", ColorConstants.PALEGOLDENROD_VALUE);
    namedColorValues.put("palegreen", ColorConstants.PALEGREEN_VALUE);
    namedColorValues.put("paleturquoise", ColorConstants.PALETURQUOISE_VALUE);
    namedColorValues.put("palevioletred", ColorConstants.PALEVIOLETRED_VALUE);
    namedColorValues.put("papayawhip", ColorConstants.PAPAYAWHIP_VALUE);
    namedColorValues.put("peachpuff", ColorConstants.PEACHPUFF_VALUE);
    namedColorValues.put("peru", ColorConstants.PERU_VALUE);
    namedColorValues.put("pink", ColorConstants.PINK_VALUE);
    namedColorValues.put("plum", ColorConstants.PLUM_VALUE);
    namedColorValues.put("powderblue", ColorConstants.POWDERBLUE_VALUE);
    namedColorValues.put("purple", ColorConstants.PURPLE_VALUE);
    namedColorValues.put("red", ColorConstants.RED_VALUE);
    namedColorValues.put("rosybrown", ColorConstants.ROSYBROWN_VALUE);
    namedColorValues.put("royalblue", ColorConstants.ROYALBLUE_VALUE);
    namedColorValues.put("saddlebrown", ColorConstants.SADDLEBROWN_VALUE);
    namedColorValues.put("salmon", ColorConstants.SALMON_VALUE);
    namedColorValues.put("sandybrown", ColorConstants.SANDYBROWN_VALUE);
    namedColorValues.put("seagreen", ColorConstants.SEAGREEN_VALUE);
    namedColorValues.put("seashell", ColorConstants.SEASHELL_VALUE);
    namedColorValues.put("sienna", ColorConstants.SIENNA_VALUE);
    namedColorValues.put("silver", ColorConstants.SILVER_VALUE);
    namedColorValues.put("skyblue", ColorConstants.SKYBLUE_VALUE);
    namedColorValues.put("slateblue", ColorConstants.SLATEBLUE_VALUE);
    namedColorValues.put("slategray", ColorConstants.SLATEGRAY_VALUE);
    namedColorValues.put("slategrey", ColorConstants.SLATEGREY_VALUE);
    namedColorValues.put("snow", ColorConstants.SNOW_VALUE);
    namedColorValues.put("springgreen", ColorConstants.SPRINGGREEN_VALUE);
    namedColorValues.put("steelblue", ColorConstants.STEELBLUE_VALUE);
    namedColorValues.put("tan", ColorConstants.TAN_VALUE);
    namedColorValues.put("teal", ColorConstants.TEAL_VALUE);
    namedColorValues.put("thistle", ColorConstants.THISTLE_VALUE);
    namedColorValues.put("tomato", ColorConstants.TOMATO_VALUE);
    namedColorValues.put("turquoise", ColorConstants.TURQUOISE_VALUE);
    namedColorValues.put("violet", ColorConstants.VIOLET_VALUE);
    namedColorValues.put("wheat", ColorConstants.WHEAT_VALUE);
    namedColorValues.put("white", ColorConstants.WHITE_VALUE);
    namedColorValues.put("whitesmoke", ColorConstants.WHITESMOKE_VALUE);
    namedColorValues.put("yellow", ColorConstants.YELLOW_VALUE);
    namedColorValues.put("yellowgreen", ColorConstants.YELLOWGREEN_VALUE);
    namedColorValues.put("transparent", ColorConstants.TRANSPARENT_VALUE);
    namedColorValues.put("activeborder", ColorConstants.ACTIVEBORDER_VALUE);
    namedColorValues.put("activecaption", ColorConstants.ACTIVECAPTION_VALUE);
    namedColorValues.put("appworkspace", ColorConstants.APPWORKSPACE_VALUE);
    namedColorValues.put("background", ColorConstants.BACKGROUND_VALUE);
    namedColorValues.put("buttonface", ColorConstants.BUTTONFACE_VALUE);
    namedColorValues.put("buttonhighlight", ColorConstants.BUTTONHIGHLIGHT_VALUE);
    namedColorValues.put("buttonshadow", ColorConstants.BUTTONSHADOW_VALUE);
    namedColorValues.put("buttontext", ColorConstants.BUTTONTEXT_VALUE);
    namedColorValues.put("captiontext", ColorConstants.CAPTIONTEXT_VALUE);
    namedColorValues.put("graytext", ColorConstants.GRAYTEXT_VALUE);
    namedColorValues.put("highlight", ColorConstants.HIGHLIGHT_VALUE);
    namedColorValues.put("highlighttext", ColorConstants.HIGHLIGHTTEXT_VALUE);
    namedColorValues.put("inactiveborder", ColorConstants.INACTIVEBORDER_VALUE);
    namedColorValues.put("inactivecaption", ColorConstants.INACTIVECAPTION_VALUE);
    namedColorValues.put("inactivecaptiontext", ColorConstants.INACTIVECAPTIONTEXT_VALUE);
    namedColorValues.put("infobackground", ColorConstants.INFOBACKGROUND_VALUE);
    namedColorValues.put("infotext", ColorConstants.INFOTEXT_VALUE);
    namedColorValues.put("menu", ColorConstants.MENU_VALUE);
    namedColorValues.put("menutext", ColorConstants.MENUTEXT_VALUE);
    namedColorValues.put("scrollbar", ColorConstants.SCROLLBAR_VALUE);
    namedColorValues.put("threeddarkshadow", ColorConstants.THREEDDARKSHADOW_VALUE);
    namedColorValues.put("threedface", ColorConstants.THREEDFACE_VALUE);
    namedColorValues.put("threedhighlight", ColorConstants.THREEDHIGHLIGHT_VALUE);
    namedColorValues.put("threedlightshadow", ColorConstants.THREEDLIGHTSHADOW_VALUE);
    namedColorValues.put("threedshadow", ColorConstants.THREEDSHADOW_VALUE);
    namedColorValues.put("window", ColorConstants.WINDOW_VALUE);
    namedColorValues.put("windowframe", ColorConstants.WINDOWFRAME_VALUE);
    namedColorValues.put("windowtext", ColorConstants.WINDOWTEXT_VALUE);
    // The final field can be assigned here instead of at its declaration because the static
    // initializer runs exactly once.
    functionNames = new KeywordTable("rgba(", "hsl(", "hsla(");
  }
}
