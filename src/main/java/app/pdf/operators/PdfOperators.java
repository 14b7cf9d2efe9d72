package app.pdf.operators;

/**
 * Static operator constants for the PDF content stream grammar.
 *
 * <p>This class is a container for the PDF content stream operator strings used
 * by the operator node classes in {@code app.pdf.operators.*}.
 *
 * <p>Operators are grouped by functional category:
 * <ul>
 *   <li><b>Graphics state</b>: save/restore ({@code q} / {@code Q}),
 *       concatenate CTM ({@code cm}), line width, cap styles, dash pattern,
 *       colour rendering intent, flatness, and extended graphics state ({@code gs}).</li>
 *   <li><b>Path construction</b>: {@code m} (moveTo), {@code l} (lineTo),
 *       {@code c}/{@code v}/{@code y} (Bezier curves), {@code re} (rectangle),
 *       {@code h} (close path).</li>
 *   <li>Path painting or clipping: stroke ({@code S}), fill ({@code f}/{@code F}),
 *       fill-stroke ({@code B}) and close-fill-stroke ({@code b}), even-odd variants, end-path
 *       ({@code n}), and clipping operators ({@code W}/{@code W*}).</li>
 *   <li><b>Colour spaces and colour operators</b>: fill/stroke colour space
 *       operators ({@code cs}/{@code CS}), colour operators ({@code sc}, {@code SC},
 *       {@code scn}, {@code SCN}), DeviceRGB ({@code rg}/{@code RG}), DeviceGray
 *       ({@code g}/{@code G}), and DeviceCMYK ({@code k}/{@code K}).</li>
 *   <li><b>XObjects and inline images</b>: {@code Do} (paint XObject),
 *       {@code BI}/{@code ID}/{@code EI} (inline image), {@code sh} (shading).</li>
 *   <li><b>Text</b>: {@code BT}/{@code ET}, text positioning ({@code Td}, {@code TD},
 *       {@code Tm}, {@code T*}), text showing ({@code Tj}, {@code TJ}, {@code '},
 *       {@code "}), text state parameters, and Type 3 font operators ({@code d0}/{@code d1}).</li>
 *   <li><b>Marked content</b>: {@code BMC}/{@code BDC}/{@code EMC},
 *       {@code MP}/{@code DP}.</li>
 *   <li><b>Compatibility</b>: {@code BX}/{@code EX} (backward-compatibility sections).</li>
 * </ul>
 */
public class PdfOperators {
    /** Set text matrix and text line matrix ({@code Tm}). */
    public static String textMatrix = "Tm";
    /** Set miter limit ({@code M}). */
    public static String miterLimit = "M";
    /** Set line join style ({@code j}). */
    public static String lineJoin = "j";
    /** Set fill colour space ({@code cs}). */
    public static String fillColorSpace = "cs";
    /** Set character spacing ({@code Tc}). */
    public static String charSpacing = "Tc";
    /** Fill path using non-zero winding rule ({@code f}). */
    public static String fill = "f";
    /** Close, fill, and stroke path using non-zero winding ({@code b}). */
    public static String closeFillStroke = "b";
    /** Set non-zero winding-rule clipping path ({@code W}). */
    public static String clipNonZero = "W";
    /** Set fill colour in the current colour space ({@code sc}). */
    public static String setFillColor = "sc";
    /** Fill path using non-zero winding rule (legacy alias {@code F}). */
    public static String fillLegacy = "F";
    /** Set even-odd winding-rule clipping path ({@code W*}). */
    public static String clipEvenOdd = "W*";
    /** Set stroke colour including pattern ({@code SCN}). */
    public static String setStrokeColorPattern = "SCN";
    /** Set fill colour to grey ({@code g}). */
    public static String fillGray = "g";
    /** Move to start of next text line ({@code T*}). */
    public static String nextLine = "T*";
    /** Close current subpath ({@code h}). */
    public static String closePath = "h";
    /** Set stroke colour space ({@code CS}). */
    public static String strokeColorSpace = "CS";
    /** Set stroke colour in DeviceCMYK ({@code K}). */
    public static String cmykStroke = "K";
    /** Append Bezier curve with first control point equal to current point ({@code v}). */
    public static String curveToV = "v";
    /** Begin inline image data ({@code ID}). */
    public static String beginInlineData = "ID";
    /** Move to next text line and show string ({@code '}). */
    public static String nextLineShowText = "'";
    /** Set word spacing ({@code Tw}). */
    public static String wordSpacing = "Tw";
    /** Paint shape defined by shading pattern ({@code sh}). */
    public static String shadeFill = "sh";
    /** Append straight line segment ({@code l}). */
    public static String lineTo = "l";
    /** Type 3 glyph: set width and bounding-box ({@code d1}). */
    public static String type3GlyphBitmap = "d1";
    /** End inline image ({@code EI}). */
    public static String endInlineImage = "EI";
    /** Close, fill, and stroke path using even-odd winding ({@code b*}). */
    public static String closeFillStrokeEvenOdd = "b*";
    /** Set horizontal text scaling ({@code Tz}). */
    public static String horizontalScale = "Tz";
    /** Type 3 glyph: set glyph width ({@code d0}). */
    public static String type3GlyphWidth = "d0";
    /** Begin backward-compatibility section ({@code BX}). */
    public static String beginCompat = "BX";
    /** Append Bezier curve with second control point equal to endpoint ({@code y}). */
    public static String curveToY = "y";
    /** End backward-compatibility section ({@code EX}). */
    public static String endCompat = "EX";
    /** End text object ({@code ET}). */
    public static String endText = "ET";
    /** Set stroke colour in the current colour space ({@code SC}). */
    public static String setStrokeColor = "SC";
    /** Set marked point ({@code MP}). */
    public static String markPoint = "MP";
    /** Set fill colour to DeviceRGB ({@code rg}). */
    public static String fillRgb = "rg";
    /** Set line width ({@code w}). */
    public static String lineWidth = "w";
    /** Close and stroke current path ({@code s}). */
    public static String closeStroke = "s";
    /** Begin text object ({@code BT}). */
    public static String beginText = "BT";
    /** Fill and stroke path using even-odd winding ({@code B*}). */
    public static String fillStrokeEvenOdd = "B*";
    /** Activate a named extended graphics state dictionary ({@code gs}). */
    public static String graphicsState = "gs";
    /** End path without filling or stroking ({@code n}). */
    public static String endPath = "n";
    /** Set text rise ({@code Ts}). */
    public static String textRise = "Ts";
    /** Set flatness tolerance ({@code i}). */
    public static String flatness = "i";
    /** Set fill colour in DeviceCMYK ({@code k}). */
    public static String cmykFill = "k";
    /** Move to start of next line and set leading ({@code TD}). */
    public static String nextLineSetLeading = "TD";
    /** Move to start of next text line ({@code Td}). */
    public static String moveText = "Td";
    /** Stroke the current path ({@code S}). */
    public static String stroke = "S";
    /** Set text font and size ({@code Tf}). */
    public static String setFont = "Tf";
    /** Begin new subpath ({@code m}). */
    public static String moveTo = "m";
    /** Paint XObject named in the resource dictionary ({@code Do}). */
    public static String drawXObject = "Do";
    /** End marked-content block ({@code EMC}). */
    public static String endMarkedContent = "EMC";
    /** Show text with individual glyph positioning ({@code TJ}). */
    public static String showTextArray = "TJ";
    /** Set text leading ({@code TL}). */
    public static String textLeading = "TL";
    /** Set fill colour in an ICCBased or pattern colour space ({@code scn}). */
    public static String setFillColorN = "scn";
    /** Begin inline image ({@code BI}). */
    public static String beginInlineImage = "BI";
    /** Set dash pattern and phase ({@code d}). */
    public static String dashPattern = "d";
    /** Show text string ({@code Tj}). */
    public static String showText = "Tj";
    /** Set marked point with property list ({@code DP}). */
    public static String markPointProps = "DP";
    /** Save current graphics state ({@code q}). */
    public static String saveState = "q";
    /** Concatenate matrix to the current transformation matrix ({@code cm}). */
    public static String concatMatrix = "cm";
    /** Set stroke colour to grey ({@code G}). */
    public static String strokeGray = "G";
    /** Fill and stroke path using non-zero winding rule ({@code B}). */
    public static String fillStroke = "B";
    /** Fill path using even-odd winding rule ({@code f*}). */
    public static String fillEvenOdd = "f*";
    /** Move to next line and show string with word/character spacing ({@code "}). */
    public static String nextLineShowSpaced = "\"";
    /** Set text rendering mode ({@code Tr}). */
    public static String renderMode = "Tr";
    /** Append cubic Bezier curve ({@code c}). */
    public static String curveTo = "c";
    /** Set stroke colour to DeviceRGB ({@code RG}). */
    public static String strokeRgb = "RG";
    /** Set line cap style ({@code J}). */
    public static String lineCap = "J";
    /** Restore graphics state ({@code Q}). */
    public static String restoreState = "Q";
    /** Begin marked-content sequence ({@code BMC}). */
    public static String beginMarkedContent = "BMC";
    /** Begin marked-content sequence with property list ({@code BDC}). */
    public static String beginMarkedContentProps = "BDC";
    /** Set rendering intent ({@code ri}). */
    public static String renderingIntent = "ri";
    /** Append rectangle to current path ({@code re}). */
    public static String rectangle = "re";

    /*
     * The colour and glyph operator nodes (color.model, app.shape.label) name the same operators
     * by the node kind: the RGB, gray and CMYK Color variants, NAMED_COLOR_B, COLOR_VALUES and
     * DEFAULT_COLOR set the fill (non-stroking) colour; the RGB, gray and CMYK Values variants,
     * NAMED_COLOR_A, COLOR_ALT and COLOR_LIST the stroke colour.
     */
    /** Fill colour in DeviceRGB ({@code rg}). */
    public static String RGB_COLOR = fillRgb;
    /** Stroke colour in DeviceRGB ({@code RG}). */
    public static String RGB_VALUES = strokeRgb;
    /** Fill colour in DeviceGray ({@code g}). */
    public static String GRAY_COLOR = fillGray;
    /** Stroke colour in DeviceGray ({@code G}). */
    public static String GRAY_VALUES = strokeGray;
    /** Fill colour in DeviceCMYK ({@code k}). */
    public static String CMYK_COLOR = cmykFill;
    /** Stroke colour in DeviceCMYK ({@code K}). */
    public static String CMYK_VALUES = cmykStroke;
    /** Fill colour space ({@code cs}). */
    public static String NAMED_COLOR_B = fillColorSpace;
    /** Stroke colour space ({@code CS}). */
    public static String NAMED_COLOR_A = strokeColorSpace;
    /** Fill colour in the current colour space ({@code sc}). */
    public static String COLOR_VALUES = setFillColor;
    /** Stroke colour in the current colour space ({@code SC}). */
    public static String COLOR_ALT = setStrokeColor;
    /** Fill colour with pattern or special colour space ({@code scn}). */
    public static String DEFAULT_COLOR = setFillColorN;
    /** Stroke colour with pattern or special colour space ({@code SCN}). */
    public static String COLOR_LIST = setStrokeColorPattern;
    /** Type 3 glyph width ({@code d0}). */
    public static String iconKind = type3GlyphWidth;
}
