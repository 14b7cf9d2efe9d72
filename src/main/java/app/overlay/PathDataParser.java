/*
 * Turns a compact text path description into an ordered array of path element nodes. parse first
 * calls normalizePath to put spaces around command letters and minus signs. It then splits the
 * result on spaces and walks the tokens: each command letter chooses an element type and reads
 * that element's numeric arguments, and numbers with no letter before them repeat the last
 * command. Elements are built either inline or by private helpers; each helper takes the shared
 * token array and a start index and returns the index of the first token it did not consume. Every
 * coordinate is multiplied by the scale factors and, for uppercase commands, offset by the
 * caller's current point.
 */
package app.overlay;

import app.collections2.ResizableList;
import app.config.ExpressionParser;
import psd.error.ArgumentException;
import psd.error.SystemException;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.ArrayNode;
import app.model2.ChildHolder;
import app.model2.ChildNode;
import app.model2.FlagNode;
import app.model2.FlagRefNode;
import app.model2.HolderNode;
import app.model2.NumberNode;
import app.model2.SessionHolder;
import app.model2.ShapeBaseElement;
import app.model2.ToggleNode;
import app.model2.ViewNode;
import app.model2.WrapperNode;
import app.tree.node.TreeNode;

/**
 * Holds only static members; the command table is its single piece of shared state and nothing
 * here modifies it.
 */
public final class PathDataParser {
    /**
     * Lowercase and uppercase forms of each command sit side by side, so each pair of positions
     * maps to one case of the switch in parse. H and h are listed in reverse order, which does not
     * matter because both indices share one case.
     */
    private static final KeywordTable commandTable = new KeywordTable("l", "L", "m", "M", "u", "U", "c", "C", "b", "B", "v",
            "V", "H", "h", "w", "W", "z", "Z", "n", "N", "f", "F", "s", "S", "y", "Y", "x", "X");

    /**
     * Parses path data into its path elements.
     */
    public static ToggleNode[] parse(String data, TreeNode parent, double scaleX, double scaleY, MutablePoint currentPoint, boolean isWin8OrHigherRequirement) {
        // Elements are appended in the order their commands appear, and the returned array keeps
        // that order.
        ResizableList<ToggleNode> commands = new ResizableList<>();
        // Separate command letters from their arguments.

        String simplifiedData = normalizePath(data);

        // Only spaces separate tokens, so arguments must either be space-separated in the input or
        // be split apart by normalizePath.
        String[] commandStrings = StringUtils2.splitChar(simplifiedData, ' ');
        // Remembers the last command letter seen, so that later number groups without a letter
        // repeat it.
        String previousCommand = StringUtils2.Empty;

        currentPoint.copy();

        // The scale factors are narrowed to float once, because every coordinate below is computed
        // in float.
        float sx = (float) scaleX;
        float sy = (float) scaleY;



        // The loop has no increment; at the bottom, i jumps to the first token that the chosen
        // command did not consume.
        for (int i = 0; i < commandStrings.length; ) {
            String commandString = StringUtils2.trim(commandStrings[i]);
            int elareadyExistedIndexCan = -1;

            // A token counts as a command only when it is a single letter from this set. The set
            // holds A, Q and T, which have no entry in commandTable, so those letters end in the
            // unknown-character exception below.
            if(commandString.length()==1 && StringUtils2.contains("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz",commandString))
            {
                elareadyExistedIndexCan = i+1;
                previousCommand = commandString;
            }
            else
            {
                // Any other token is taken as the first argument of a repeat of previousCommand.
                // For tokens L 1 2 3 4, the L at index 0 reads 1 and 2; index 3 is not a letter,
                // so a second LineTo reads 3 and 4.
                elareadyExistedIndexCan = i;
            }


            ToggleNode baseElem = null;

            switch (commandTable.indexOf(previousCommand)) {
                case 0://"l"
                case 1:{//"L"
                    FlagRefNode lineToElement = new FlagRefNode(parent);
                    baseElem = lineToElement;
                    // Case decides visibility here and in every branch below: an uppercase letter
                    // gives a visible element and a lowercase letter a hidden one.
                    baseElem.setVisible("L".equals(previousCommand));

                    float deltaX = (sx) ;
                    float deltaY = (sy) ;

                    // Visible elements take their offset from the current point; hidden ones take
                    // it from the point given by MutablePoint.newOrigin().
                    MutablePoint previousPoint = currentPoint.copy();
                    if (!baseElem.isVisible()) {
                        MutablePoint.newOrigin().copyTo(previousPoint);
                    }

                    // Both the x and the y token must exist, so index + 1 has to be inside the
                    // array before either read.
                    if (elareadyExistedIndexCan + 1 >= commandStrings.length) {
                        throw new ArgumentException("The LineTo have two arguments");
                    }

                    float x = 0.0f;
                    float[] ref_x = new float[] {x};
                    // tryParseFloat returns whether parsing succeeded and writes the value into
                    // the one-slot array, which serves as an out parameter.
                    boolean b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_x);
                    x = ref_x[0];
                    if (b) {
                        throw new ArgumentException("The LineTo x argument expected numeric");
                    }

                    float y  = 0.0f;
                   float[] ref_y = new float[] {y};
                   b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_y);
                    y = ref_y[0];
                    if (b) {
                        throw new ArgumentException("The LineTo y argument expected numeric");
                    }

                    // Worked example: L 2 3 with scale 10 and current point (5, 5) gives (2*10+5,
                    // 3*10+5) = (25, 35).
                    lineToElement.setPoint(new MutablePoint(((x * deltaX) + previousPoint.getX()), ((y * deltaY) + previousPoint.getY())));
                    break;
                }

                case 2:// "m"
                case 3: {//"M"
                    HolderNode moveToElement = new HolderNode(parent);
                    baseElem = moveToElement;
                    baseElem.setVisible("M".equals(previousCommand));

                    float deltaX = (sx);
                    float deltaY = (sy);

                    MutablePoint previousPoint = currentPoint.copy();
                    if (!baseElem.isVisible()) {
                        MutablePoint.newOrigin().copyTo(previousPoint);
                    }

                    if (elareadyExistedIndexCan + 1 >= commandStrings.length) {
                        throw new ArgumentException("The MoveTo have two arguments");
                    }

                    float x = 0.0f;
                    float[] ref_x = new float[]{x};
                    boolean b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_x);
                    x = ref_x[0];
                    if (b) {
                        throw new ArgumentException("The MoveTo x argument expected numeric");
                    }

                    float y = 0.0f;
                    float[] ref_y = new float[]{y};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_y);
                    y = ref_y[0];
                    if (b) {
                        throw new ArgumentException("The MoveTo y argument expected numeric");
                    }

                    // Computed the same way as for LineTo: each argument is scaled, then shifted
                    // by the chosen offset point.
                    moveToElement.setPoint(new MutablePoint(((x * deltaX) + previousPoint.getX()), ((y * deltaY) + previousPoint.getY())));
                    break;
                }

                case 4:// "u"
                case 5: {//"U"
                    // U reads six numbers in this order: centre x, centre y, the two radii, the
                    // start angle and the end angle.
                    NumberNode figureElement = new NumberNode(parent);
                    baseElem = figureElement;
                    baseElem.setVisible("U".equals(previousCommand));

                    MutablePoint previousPoint = currentPoint.copy();
                    if (!baseElem.isVisible()) {
                        MutablePoint.newOrigin().copyTo(previousPoint);
                    }

                    if (elareadyExistedIndexCan + 5 >= commandStrings.length) {
                        throw new ArgumentException("The AngleEllipse have six arguments");
                    }

                    float x = 0.0f;
                    float[] ref_x = new float[]{x};
                    boolean b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_x);
                    x = ref_x[0];

                    if (b) {
                        throw new ArgumentException("The AngleEllipse x argument expected numeric");
                    }

                    float y = 0.0f;
                    float[] ref_y = new float[]{y};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_y);
                    y = ref_y[0];
                    if (b) {
                        throw new ArgumentException("The AngleEllipse y argument expected numeric");
                    }

                    float width =0.0f;
                    float[] ref_width = new float[]{width};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_width);
                    width = ref_width[0];

                    if (b) {
                        throw new ArgumentException("The AngleEllipse width argument expected numeric");
                    }

                    float height = 0.0f;
                    float[] ref_height = new float[]{height};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_height);
                    height = ref_height[0];
                    if (b) {
                        throw new ArgumentException("The AngleEllipse height argument expected numeric");
                    }

                    float startAngle =0.0f;
                    float[] ref_sAngle= new float[]{startAngle};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_sAngle);
                    startAngle = ref_sAngle[0];

                    if (b) {
                        throw new ArgumentException("The AngleEllipse startAngle argument expected numeric");
                    }

                    float endAngle =0.0f;
                    float[] ref_endAngle = new float[]{endAngle};
                    b = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_endAngle);
                    endAngle = ref_endAngle[0];

                    if (b) {
                        throw new ArgumentException("The AngleEllipse endAngle argument expected numeric");
                    }

                    float scaledWidth = width * sx;
                    float scaledHeight = height * sy;
                    // The bounds run from centre minus radius, with twice each radius as size.
                    // With x 10, y 20, width 3, height 4, scale 1 and offset (0, 0), the box
                    // starts at (7, 16) and is 6 wide and 8 tall.
                    float llx = previousPoint.getX() + ((x * sx) - scaledWidth);
                    float lly = previousPoint.getY() + ((y * sy) - scaledHeight);
                    figureElement.setProperties(new RectangleF(llx, lly, scaledWidth * 2.0f, scaledHeight * 2.0f));
                    // The angles are stored as read, without any scaling.
                    figureElement.setMinValue(startAngle);
                    figureElement.setMaxValue(endAngle);
                    figureElement.setCount(3);
                    break;
                }

                case 6://"c"
                case 7: {//"C"
                    ArrayNode cubicBezierElement = new ArrayNode(parent);
                    baseElem = cubicBezierElement;
                    baseElem.setVisible("C".equals(previousCommand));

                    // A C element takes as many coordinate pairs as follow it, so the helper, not
                    // this loop, decides where the element ends and returns the next index.
                    elareadyExistedIndexCan = parseCurveSegments(commandStrings, elareadyExistedIndexCan, cubicBezierElement, sx, sy, currentPoint.copy());
                    break;
                }

                case 8://"b"
                case 9: {//"B"
                    SessionHolder bezierQuadraticCurveElement = new SessionHolder(parent);
                    baseElem = bezierQuadraticCurveElement;
                    baseElem.setVisible("B".equals(previousCommand));

                     // B reads exactly eight numbers, as four scaled and offset points, through
                     // parseCubicTo.
                     elareadyExistedIndexCan = parseCubicTo(commandStrings, elareadyExistedIndexCan, bezierQuadraticCurveElement, sx, sy, currentPoint.copy());
                    break;
                }

                case 10://"v"
                case 11: {//"V"

                    // The flag chooses between two meanings of V: a vertical line with a single y
                    // argument, or a four-point element marked vertical.
                    if (isWin8OrHigherRequirement) {
                        FlagRefNode verticalToElement = new FlagRefNode(parent);
                        verticalToElement.setVisible("V".equals(previousCommand));
                        verticalToElement.setFlagged(true);

                        float deltaY = (sy);

                        float y;

                        MutablePoint previousPoint = currentPoint.copy();
                        if (!verticalToElement.isVisible()) {
                            MutablePoint.newOrigin().copyTo(previousPoint);
                        }

                        if (elareadyExistedIndexCan>= commandStrings.length) {
                            throw new ArgumentException("The LineTo have two arguments");
                        }

                        float[] ref_y = new float[]{0.0f};


                        boolean b2 = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_y);

                        y = ref_y[0];

                        if (b2) {
                            throw new ArgumentException("The LineTo y argument expected numeric");
                        }

                        // Only y is computed from the argument; x is written as 0 and the element
                        // carries the vertical flag instead.
                        verticalToElement.setPoint(new MutablePoint(0.0f, (y * deltaY) + previousPoint.getY()));
                        baseElem = verticalToElement;
                        break;
                    }

                    // Without the flag, V is handled like W: eight numbers through parseCubicTo,
                    // with the vertical flag set after the points.
                    SessionHolder cubicBezierElement = new SessionHolder(parent);
                    baseElem = cubicBezierElement;

                    baseElem.setVisible("V".equals(previousCommand));

                     elareadyExistedIndexCan = parseCubicTo(commandStrings, elareadyExistedIndexCan, cubicBezierElement, sx, sy, currentPoint.copy());

                    cubicBezierElement.setActive(true);
                    break;
                }

                // H and h read one x token each, so the guard below only needs that one token to
                // exist.
                case 12://"H"
                case 13: {//"h"

                    FlagRefNode horizontalToElement = new FlagRefNode(parent);
                    horizontalToElement.setVisible("H".equals(previousCommand));
                    horizontalToElement.setEnabled(true);

                    float deltaX = (sx);


                    float x;


                    MutablePoint previousPoint = currentPoint.copy();
                    if (!horizontalToElement.isVisible()) {
                        MutablePoint.newOrigin().copyTo(previousPoint);
                    }

                    if (elareadyExistedIndexCan >= commandStrings.length) {
                        throw new ArgumentException("The LineTo have two arguments");
                    }

                    float[] ref_x = new float[]{0.0f};


                    boolean b2 = !ExpressionParser.tryParseFloat(commandStrings[elareadyExistedIndexCan++], ref_x);

                    x = ref_x[0];


                    if (b2) {
                        throw new ArgumentException("The LineTo x argument expected numeric");
                    }

                    // Worked example: H 4 with scale 2 and current point (1, 9) gives (4*2+1, 0) =
                    // (9, 0); in this branch y is always 0.
                    horizontalToElement.setPoint(new MutablePoint((x * deltaX) + previousPoint.getX(), 0.0f));
                    baseElem = horizontalToElement;
                    break;
                }

                case 14://"w"
                case 15: {// "W"
                    SessionHolder cubicBezierElement = new SessionHolder(parent);
                    baseElem = cubicBezierElement;
                    baseElem.setVisible("W".equals(previousCommand));

                    elareadyExistedIndexCan = parseCubicTo(commandStrings, elareadyExistedIndexCan, cubicBezierElement, sx, sy, currentPoint.copy());

                    cubicBezierElement.setActive(true);
                    break;
                }

                case 16://"z"
                case 17: {//"Z"

                    // Z, N and F take no arguments, so the index stays just past the letter and no
                    // visibility is set.
                    baseElem = new WrapperNode(parent);
                    break;
                }

                case 18://"n"
                case 19: {//"N"
                    baseElem = new ChildHolder(parent);
                    break;
                }

                case 20://"f"
                case 21: {// "F"
                    baseElem = new ChildNode(parent);
                    break;
                }

                case 22://"s"
                case 23: {// "S"

                    // With the flag, S builds a ShapeBaseElement that parseCurveSegments fills
                    // like a C element. Without the flag, S becomes a ViewNode and reads no
                    // arguments.
                    if (isWin8OrHigherRequirement) {
                        ShapeBaseElement definedShape = new ShapeBaseElement(parent);
                        baseElem = definedShape;
                        baseElem.setVisible("S".equals(previousCommand));

                        elareadyExistedIndexCan = parseCurveSegments(commandStrings, elareadyExistedIndexCan, definedShape, sx, sy, currentPoint.copy());
                        break;
                    }

                    baseElem = new ViewNode(parent);
                    break;
                }

                case 24://"y"
                case 25: {// "Y"

                    FlagNode horizontalOrVerticalElement = new FlagNode(parent);
                    baseElem = horizontalOrVerticalElement;
                    horizontalOrVerticalElement.setVisible("Y".equals(previousCommand));
                    // Y and X differ only in this flag; both read one x/y pair through
                    // parseHorizontalOrVertical.
                    horizontalOrVerticalElement.setFlag(false);

                    elareadyExistedIndexCan = parseHorizontalOrVertical(commandStrings, elareadyExistedIndexCan, horizontalOrVerticalElement, sx, sy, currentPoint.copy());
                    break;
                }

                case 26://"x"
                case 27: {// "X"

                    FlagNode horizontalOrVerticalElement = new FlagNode(parent);
                    baseElem = horizontalOrVerticalElement;
                    horizontalOrVerticalElement.setVisible("X".equals(previousCommand));
                    horizontalOrVerticalElement.setFlag(true);

                    elareadyExistedIndexCan = parseHorizontalOrVertical(commandStrings, elareadyExistedIndexCan, horizontalOrVerticalElement, sx, sy, currentPoint.copy());
                    break;
                }

                default: {
                    break;
                }
            }

            // Reached when the switch found no case for previousCommand; nothing is added and the
            // whole parse stops.
            if (baseElem == null) {
                throw new SystemException(StringUtils2.formatInvariant("Unknown character - {0}", previousCommand));
            }

            commands.add(baseElem);

             // Moving to the index left by the branch is what consumes arguments; a branch that
             // reads nothing leaves the index just past the command letter.
             i = elareadyExistedIndexCan;
        }

        // The zero-length array only supplies the element type to toArray.
        return commands.toArray(new ToggleNode[0]);
    }

     // Reads one x/y pair for a horizontal or vertical element.
     private static int parseHorizontalOrVertical(String[] data, int i, FlagNode horizontalOrVerticalElement, float scaleX, float scaleY, MutablePoint lastPoint) {
         // For hidden elements, the offset point is overwritten with the origin point before any
         // coordinate is computed.
         if (!horizontalOrVerticalElement.isVisible()) {
             MutablePoint.newOrigin().copyTo(lastPoint);
         }

         if (i + 1 >= data.length) {
             throw new ArgumentException("The AngleEllipse have eight arguments");
         }

         float x;

         float[] ref_x = new float[]{0.0f};

         int cur = i;

         // cur walks forward from i over the x and y tokens and ends two past i when both parse.
         boolean b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_x);

         x = ref_x[0];

         if (b10) {
             throw new ArgumentException("The AngleEllipse x argument expected numeric");
         }

         float y;

         float[] ref_y = new float[]{0.0f};

         b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_y);

         y = ref_y[0];

         if (b10) {
             throw new ArgumentException("The AngleEllipse y argument expected numeric");
         }

         // Worked example: x 3, y -1, scale (2, 2) and offset (10, 10) give (3*2+10, -1*2+10) =
         // (16, 8).
         float finalX = (x * scaleX) + lastPoint.getX();
         float finalY = (y * scaleY) + lastPoint.getY();

         horizontalOrVerticalElement.setPoint(new MutablePoint(finalX, finalY));

         // The returned index tells parse where the next command or repeated group begins.
         return cur;
     }

    // Reads four x/y pairs for a bezier element.
    private static int parseCubicTo(String[] data, int i, SessionHolder bezierQuadraticCurveElement, float scaleX, float scaleY, MutablePoint lastPoint) {



        // Uses the same offset rule as the other elements: hidden ones are measured from the
        // origin point.
        if (!bezierQuadraticCurveElement.isVisible()) {
            MutablePoint.newOrigin().copyTo(lastPoint);
        }

        if (i + 7 >= data.length) {
            throw new ArgumentException("The AngleEllipse have eight arguments");
        }

        // The numbers are read in the order x1 y1 x2 y2 x3 y3 x4 y4, and the first one that does
        // not parse aborts with an exception naming that coordinate.
        float x1,x2,x3,x4,y1,y2,y3,y4;

        float[] ref_x1 = new float[]{0.0f};

        int cur = i;

        boolean b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_x1);

        x1 = ref_x1[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse x1 argument expected numeric");
        }


        float[] ref_y1 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_y1);

        y1 = ref_y1[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse y1 argument expected numeric");
        }


        float[] ref_x2 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_x2);

        x2 = ref_x2[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse x2 argument expected numeric");
        }

        float[] ref_y2 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_y2);

        y2 = ref_y2[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse y2 argument expected numeric");
        }


        float[] ref_x3 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_x3);

        x3 = ref_x3[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse x3 argument expected numeric");
        }

        float[] ref_y3 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_y3);

        y3 = ref_y3[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse y3 argument expected numeric");
        }

        float[] ref_x4 = new float[]{0.0f};

        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_x4);

        x4 = ref_x4[0];

        if (b10) {
            throw new ArgumentException("The AngleEllipse x4 argument expected numeric");
        }

        float[] ref_y4 = new float[]{0.0f};
        b10 = !ExpressionParser.tryParseFloat(data[cur++], ref_y4);

        y4 = ref_y4[0];


        if (b10) {
            throw new ArgumentException("The AngleEllipse y4 argument expected numeric");
        }

        float deltaX = (scaleX);
        float deltaY = (scaleY);


        // All four points get the same scale and offset, so each is relative to the start point,
        // not to the point before it. With scale 1 and offset (5, 0), x1 2 and x2 4 give 7 and 9.
        x1 = (x1 * deltaX) + lastPoint.getX();
        y1 = (y1 * deltaY) + lastPoint.getY();
       x2 = (x2 * deltaX) + lastPoint.getX();
        y2 = (y2 * deltaY) + lastPoint.getY();
        x3 = (x3 * deltaX) + lastPoint.getX();
        y3 = (y3 * deltaY) + lastPoint.getY();
        x4 = (x4 * deltaX) + lastPoint.getX();
        y4 = (y4 * deltaY) + lastPoint.getY();

        bezierQuadraticCurveElement.setAnchor(new MutablePoint(x1, y1));
        bezierQuadraticCurveElement.setTarget(new MutablePoint(x2, y2));
        bezierQuadraticCurveElement.setOffset(new MutablePoint(x3, y3));
        bezierQuadraticCurveElement.setCursor(new MutablePoint(x4, y4));


        // cur is eight past i once all eight reads have succeeded.
        return cur;
    }

    // Reads x/y pairs until a non-numeric token or the end of the data.
    private static int parseCurveSegments(String[] data, int curveDataIndex, ArrayNode curveElement, float scaleX, float scaleY, MutablePoint originPoint) {


        // Hidden curves measure their points from the origin point instead of the current point.
        if (!curveElement.isVisible()) {
            MutablePoint.newOrigin().copyTo(originPoint);
        }

        float x, y;

        // Points are collected in input order, and a pair is kept only when both of its tokens
        // parse.
        ResizableList<MutablePoint> points = new ResizableList<>();

        int i = curveDataIndex;
        int cur = i;

        // Each pass tries one x/y pair starting at i. The element ends at the first token that is
        // not a number, or when the tokens run out.
        while (true) {
            if (i >= data.length) {
                // When the tokens run out, every token has been consumed, so i is set to the end
                // of the data.
                i = data.length;
                break;
            }

            float[] ref_x = new float[]{0.0f};


            boolean b10 = !ExpressionParser.tryParseFloat(data[i], ref_x);

            x = ref_x[0];


            // A non-numeric x is left unconsumed: i still points at it, so parse reads it next as
            // a command letter.
            if (b10) {
                break;
            }


            // cur is the index of the y token of the pair being read.
            cur = i + 1;

            // If x is the last token, no point is added and the step below leads to the
            // end-of-data exit.
            if (data.length > cur) {



            float[] ref_y = new float[]{0.0f};

              b10 = !ExpressionParser.tryParseFloat(data[cur], ref_y);

              y = ref_y[0];


                if (b10) {
                    // A non-numeric y ends the element at the y token, so the x just read is
                    // dropped.
                    i = cur;
                    break;
                }

                // The pair is scaled first and then shifted by the offset point.
                MutablePoint p = new MutablePoint(x * scaleX, y * scaleY);

                points.add(new MutablePoint(p.getX() + originPoint.getX(), p.getY() + originPoint.getY()).copy());

            }

             // Steps over both tokens of the pair just handled.
             i += 2;
        }

        // The element can end up with no points when no pair parsed.
        curveElement.setItems(points.toArray(new MutablePoint[0]));

        return i;
    }

    // Puts spaces around command letters so that the data can be split on spaces.
    public static String normalizePath(String s) {
        {
            // Spaces are inserted into a working copy of the reference; Java strings are
            // immutable, so the caller's string is not changed.
            String input = s;

            // Each letter, and then the minus sign, is handled in turn over the whole string. The
            // minus sign is included so that a run such as 1-2 becomes 1 -2 and splits into two
            // numbers.
            for (char command : "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".toCharArray()) {
                int i = StringUtils2.indexOfCharFrom(input, command, 0);

                while (i >= 0) {
                    int before = i - 1, after = i + 1;

                    if (input.length() > after) {
                        // A space goes after a command letter when the next character is not
                        // already a space. A minus never gets a space after it, so it stays
                        // attached to its number.
                        if (input.charAt(after) != ' ' && input.charAt(i) != '-') {
                            input = StringUtils2.insert(input, after, " ");
                        }
                    } else {
                        // At the end of the string nothing follows, so the search resumes just
                        // past the character.
                        after = i;
                    }

                    // A space is also inserted before the character when the one before it is not
                    // a space; this check needs before to be above 0.
                    if (before > 0) {
                        if (input.charAt(before) != ' ') {
                            // Inserting here shifts the character to i + 1, so after now points at
                            // the character itself. Example: 10L2 first becomes 10L 2 and then 10
                            // L 2.
                            input = StringUtils2.insert(input, i, " ");
                        }
                    }

                    // Searching from after + 1 skips the character just handled, so the same
                    // occurrence is not processed twice.
                    i = StringUtils2.indexOfCharFrom(input, command, after + 1);
                }
            }

            return input;
        }
    }
}
