/*
 * Maps an SVG element name to a new attribute object. The name's position in a fixed keyword table
 * selects one PresentationAttributes subclass, and the name is written into info[0] for the
 * caller. Names outside the table get a plain PresentationAttributes, and info[0] becomes
 * "default-element".
 */
package svg.element;

import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import svg.presentation.AttributeProvider;
import svg.presentation.BaselineAttributes;
import svg.presentation.BaselineShiftAttributes;
import svg.presentation.DisplayAttributes;
import svg.presentation.DominantBaselineAttributes;
import svg.presentation.ExtendedGraphicsAttributes;
import svg.presentation.FontAttributes;
import svg.presentation.MarkerAttributes;
import svg.presentation.MarkerEndAttributes;
import svg.presentation.MarkerStartAttributes;
import svg.presentation.PresentationAttributes;
import svg.presentation.StrokeAttributes;
import svg.presentation.TextAttributes;
import svg.presentation.TextSpanAttributes;
import svg.presentation.ViewportAttributes;
import svg.presentation.WritingModeAttributes;

public final class SvgElementFactory
{

  /**
   * Order matters: each name's position is its case label in createElement, so inserting a name
   * shifts every later mapping.
   */
  private static final KeywordTable elementNames = new KeywordTable("circle", "ellipse", "rect", "line", "polyline", "polygon", "path",
      "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");

  /**
   * info is an output parameter and must have at least one element.
   */
  public static AttributeProvider createElement(String svgElementName, String[] info)
  {
    if (svgElementName == null)
    {
      throw new ArgumentNullException("svgElementName");
    }
    // Written before the lookup so the known-name cases report the name as given; only the default
    // branch replaces it.
    info[0] = svgElementName;
    PresentationAttributes result;
    // For example, "text" sits at position 7 and yields WritingModeAttributes, and "use" at 13
    // yields ExtendedGraphicsAttributes.
    switch (elementNames.indexOf(svgElementName))
    {
    // circle
      case 0:
        result = new DisplayAttributes();
        break;

      // ellipse
      case 1:
        result = new FontAttributes();
        break;

      // rect
      case 2:
        result = new TextAttributes();
        break;

      // line
      case 3:
        result = new MarkerStartAttributes();
        break;

      // polyline
      case 4:
        result = new MarkerEndAttributes();
        break;

      // polygon
      case 5:
        result = new StrokeAttributes();
        break;

      // path
      case 6:
        result = new MarkerAttributes();
        break;

      // text
      case 7:
        result = new WritingModeAttributes();
        break;

      // tspan
      case 8:
        result = new BaselineAttributes();
        break;

      // tref
      case 9:
        result = new BaselineShiftAttributes();
        break;

      // textPath
      case 10:
        result = new TextSpanAttributes();
        break;

      // altGlyph
      case 11:
        result = new DominantBaselineAttributes();
        break;

      // rawText
      case 12:
        result = new ViewportAttributes();
        break;

      // use
      case 13:
        result = new ExtendedGraphicsAttributes();
        break;

      // Any lookup result other than 0 to 13 lands here.
      default:
        info[0] = "default-element";
        result = new PresentationAttributes();
        break;
    }
    return result;
  }

}
