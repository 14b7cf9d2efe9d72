/*
 * Converts parsed SVG elements into a tree of glyph and path groups. Path data is tokenized and
 * turned into subpath groups, and clip-path references are resolved against a shared definitions
 * map. Each convert method builds a group, attaches clip, transform and styles, then adds it to
 * the parent. parsePath is the core: the convert methods call it for path geometry, and
 * convertClipPath also uses it to measure objectBoundingBox clips. The definitions map, filled by
 * callers through getDefinitions, is shared across calls, as are the filter, predicate, transform
 * parser and style parser built in the constructor. Every convert method swallows
 * RuntimeException, so a failing element is dropped, possibly after part of it has already been
 * added to the parent.
 */
package app.css;

import app.array2.CharCaseTables;
import app.array2.Convert;
import app.array2.Disposable;
import app.array2.FloatText;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.RenderContext;
import app.canvas.SolidBrush;
import java.util.Map;
import app.collections.Hashtable2;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.raster.AffineTransforms;
import app.canvas.TransformedPaint;
import drawing.paint.Matrix;
import app.imaging.blur.BlurKt;
import psd.error.ArgumentException;
import app.imaging.core.common.render.engine.generator.ClassGenerator;
import app.geometry.path.CurveSegmentHandler;
import app.geometry.path.GraphicsRenderer;
import app.image.metafile.ConverterOptions;
import app.geom.path.Transform2D;
import app.file.ByteSink;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import drawing.paint.ColorStop;
import drawing.paint.Outline;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.BezierPatch;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.ShapeElement;
import svg.element2.SvgElement;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class BlockInfo
{

    /**
     * Lookup positions are what the switches below test. Positions 0 to 19 are the path command
     * letters in the order written, 20 to 23 the line endpoint attributes x1, y1, x2, y2, and 24
     * to 29 the shape tags, so "rect" looks up as 28 and "polyline" as 29. Reordering or inserting
     * an entry shifts every case number in parsePath, convertClipPath and convertLine.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("M", "m",
            "Z", "z",
            "L", "l",
            "H", "h",
            "V", "v",
            "C", "c",
            "S", "s",
            "Q", "q",
            "T", "t",
            "A", "a",
            "x1", "y1", "x2", "y2",
            "circle", "ellipse", "path", "polygon", "rect", "polyline"
    );

    /**
     * Static, so every instance shares it. parsePath pads any character found in this list with
     * spaces, so command letters become separate tokens even when they are written directly
     * against numbers.
     */
    private static ResizableList<Character> commandLetters = new MessageFormat();
    private final HashDictionary<Integer, Float> valueCache = new HashDictionary<Integer, Float>();
    /**
     * A command code found in curveCommands is routed to predicate.toAbsoluteCommand in parsePath. A
     * following entry whose code is in cubicCommands ends the current subpath group.
     */
    private final ResizableList<Integer> curveCommands;
    private final ResizableList<Integer> cubicCommands;
    /**
     * Maps an id, in the form extractUrl returns, to the element it names; convertClipPath resolves
     * clip references here.
     */
    private final HashDictionary<String, SvgElement> definitions = new HashDictionary<String, SvgElement>();
    private SvgConverter converter;
    private LengthResolver filter;
    private ShapeConverter predicate;
    private final SvgTransformParser transformParser;
    private SvgStyleParser styleParser;

    /**
     * The two helper lists are built with a reference to this instance before the other fields are
     * assigned. predicate and styleParser are created from the same filter and transformParser
     * passed in, so all of them share those objects.
     */
    BlockInfo(SvgConverter converter, LengthResolver filter, SvgTransformParser transformParser)
    {
        super();
        curveCommands = new FieldAnnotation(this);
        cubicCommands = new BinaryIntList(this);

        this.converter = converter;
        this.filter = filter;
        predicate = new ShapeConverter(filter, transformParser);
        this.transformParser = transformParser;
        styleParser = new SvgStyleParser(this, this.filter, transformParser);
    }

    /**
     * Walks every segment of target with a CurveSegmentHandler and returns the bounds its curve
     * builder accumulated; convertClipPath uses it to size objectBoundingBox clips.
     */
    static FloatRect pathBounds(GlyphGroup target)
    {
        CurveSegmentHandler handler = new CurveSegmentHandler();
        target.accept(handler);
        return handler.getCurveBuilder().getBounds();
    }

    /**
     * Strips the url( wrapper, the closing parenthesis and anything after it, surrounding single
     * quotes and one leading '#'. Example: "url('#clip1') x" becomes "'#clip1') x", then
     * "'#clip1'", then "#clip1" and finally "clip1". A value without a closing parenthesis is used
     * whole. If nothing is left after the quotes are trimmed, charAt(0) throws
     * StringIndexOutOfBoundsException.
     */
    static String extractUrlId(String value)
    {
        value = StringUtils2.replace(value, "url(", StringUtils2.Empty);
        int pos = StringUtils2.indexOfChar(value, ')');
        String returnValue = (pos != -1) ? StringUtils2.substring(value, 0, pos) : value;
        returnValue = StringUtils2.trimChars(returnValue, '\'');
        if (returnValue.charAt(0) == '#')
        {
            returnValue = StringUtils2.remove(returnValue, 0, 1);
        }
        return returnValue;
    }

    /**
     * Accepts only local fragment references written as url(#...) or url('#...'); null gives
     * false, and a double-quoted form is not recognized.
     */
    public static boolean isUrlReference(String url)
    {
        return url != null && (StringUtils2.startsWith(url, "url(#") || StringUtils2.startsWith(url, "url('#"));
    }

    /**
     * Returns the field itself rather than a copy, so entries added through it are exactly what
     * convertClipPath resolves.
     */
    public final HashDictionary<String, SvgElement> getDefinitions()
    {
        return definitions;
    }

    /**
     * Turns the d attribute into a GlyphGroup in two passes. The first pass normalizes the text
     * into tokens and groups them into ElementStyle entries, each holding a command code in
     * precision and its numbers in values. The second pass walks those entries: straight segments
     * feed a PathBuilder, curves and arcs go into the current PathGroup, and each finished subpath
     * group is added to the result. lastX and lastY carry the current point from entry to entry,
     * and a transform attribute is applied last.
     */
    final GlyphGroup parsePath(SvgElement element, FloatSize viewport)
    {
        GlyphGroup result = new GlyphGroup();
        String path = element.attributes.getValue2("d").toString();

        String formattedPath = StringUtils2.Empty;
        int len = path.length();
        // Never changed from 0; it indexes the first entry and the start of that entry's cache
        // when Z closes the path.
        Integer firstIndex = 0;
        for (int i = 0; i < len; i++)
        {
            char c = path.charAt(i);
            String strChar = CharCaseTables.toStr(c);
            // A minus sign starts a new number unless it belongs to an exponent
            if ("-".equals(strChar) && !StringUtils2.endsWith(formattedPath, "e", true, CallContext.create()))
            {
                // Example: "10-5" becomes "10 -5", while in "1e-5" the minus follows an e and
                // stays attached to the exponent.
                strChar = " -";
            }
            // Command letters get a space on each side, so "M10,20L30" becomes " M 10,20 L 30"
            // before the split.
            if (commandLetters.indexOf(c) >= 0)
            {
                formattedPath = StringUtils2.concat(formattedPath, StringUtils2.concatStrings(" ", strChar, " "));
            }
            else
            {
                formattedPath = StringUtils2.concat(formattedPath, strChar);
            }
        }

        // Splits on spaces, commas, carriage returns, newlines and tabs, so either spaces or
        // commas can separate coordinates.
        String[] arr = StringUtils2.splitStrings(formattedPath, new String[]{" ", ",", "\r", "\n", "\t"}, 1);

        ResizableList<String> list = new ResizableList<String>();
        list.addRange(arr);

        // Split tokens such as "1.5.5" into "1.5" and ".5"
        for (int s = 0; s < list.size(); s++)
        {
            String item = list.getAt(s);
            int dot = StringUtils2.indexOfChar(item, '.');
            if (dot >= 0)
            {
                dot++;
                int j = StringUtils2.indexOfCharFrom(item, '.', dot);
                if (j >= 0)
                {
                    list.set2(s, StringUtils2.substring(item, 0, j));
                    list.insert(s + 1, StringUtils2.substringFrom(item, j));
                }
            }
        }

        // Keys are insertion positions 0, 1, 2 and so on, so size() - 1 always names the most
        // recent command entry.
        HashDictionary<Integer, ElementStyle> elementList = new HashDictionary<Integer, ElementStyle>();

        Iterator tokens = list.iterator();
        // 19 means no command yet; it is the same code a numeric token maps to.
        int current = 19;
        // Set when the path opens with a relative move-to. That move-to is stored as absolute,
        // since the current point starts at 0,0 and relative equals absolute there.
        boolean seemsRel = false;
        // Counts every token, letters included, which is how the leading m's first extra
        // coordinate is found.
        int tokenCount = 0;
        int valueToggle = 0;
        while (tokens.hasNext())
        {
            String item = (String) tokens.next();
            int command;

            // Command codes: 0 M, 1 m, 2 Z/z, 3 L, 4 l, 5 H, 6 h, 7 V, 8 v, 9 C, 10 c,
            // 11 S, 12 s, 13 Q, 14 q, 15 T, 16 t, 17 A, 18 a, 19 a value
            switch (KEYWORDS.lookup(item))
            {
                case 0:
                    command = 0;
                    break;
                case 1:
                    command = 1;
                    break;
                case 2:
                case 3:
                    command = 2;
                    break;
                case 4:
                    command = 3;
                    break;
                case 5:
                    command = 4;
                    break;
                case 6:
                    command = 5;
                    break;
                case 7:
                    command = 6;
                    break;
                case 8:
                    command = 7;
                    break;
                case 9:
                    command = 8;
                    break;
                case 10:
                    command = 9;
                    break;
                case 11:
                    command = 10;
                    break;
                case 12:
                    command = 11;
                    break;
                case 13:
                    command = 12;
                    break;
                case 14:
                    command = 13;
                    break;
                case 15:
                    command = 14;
                    break;
                case 16:
                    command = 15;
                    break;
                case 17:
                    command = 16;
                    break;
                case 18:
                    command = 17;
                    break;
                case 19:
                    command = 18;
                    break;
                // Anything not in KEYWORDS, normally a number, is treated as a value of the
                // current command.
                default:
                    command = 19;
                    break;
            }

            // A leading relative move-to continues as a relative line-to
            if (seemsRel && tokenCount == 3 && command == 19)
            {
                // With "m 10 20 30 40" the tokens are m, 10, 20, 30 and 40. The token at count 3
                // is the first value past the move-to pair, so an l entry (code 4) is opened
                // before that value is stored, giving M[10,20] and l[30,40].
                elementList.add(elementList.size(), new ElementStyle(4, new HashDictionary<Integer, Float>()));
                current = 4;
                seemsRel = false;
            }

            if (command != 19)
            {
                // A command token opens a new, empty entry; its numbers arrive as the following
                // value tokens.
                if (elementList.size() == 0 && command == 1)
                {
                    seemsRel = true;
                    command = 0;
                }
                elementList.add(elementList.size(), new ElementStyle(command, new HashDictionary<Integer, Float>()));
                current = command;
                valueToggle = 0;
            }
            else
            {
                // A value token is appended to the latest entry, keyed by its position in that
                // entry's values. Both branches below store it the same way.
                int elementIndex = elementList.getAt(elementList.size() - 1).values.size();
                if (valueToggle == 0)
                {
                    elementList.getAt(elementList.size() - 1).values.add(elementIndex, filter.resolveLength(item, StringUtils2.Empty, element));

                    // Arc commands do not toggle
                    if (current != 17 && current != 18)
                    {
                        valueToggle = 1;
                    }
                }
                else
                {
                    elementList.getAt(elementList.size() - 1).values.add(elementIndex, filter.resolveLength(item, StringUtils2.Empty, element));
                    valueToggle = 0;
                }
            }

            try
            {
                ElementStyle firstValue = elementList.getAt(elementList.size() - 1);
                // Extra coordinates after a move-to pair become line-to points. Once an M or m
                // entry holds a third value, that value moves into a new L (code 3) or l (code 4)
                // entry and current follows it. Example: "M 10 20 30 40" yields M[10,20] and
                // L[30,40].
                if ((current == 1 || current == 0) && firstValue.values.size() > 2)
                {
                    ElementStyle secondValue = new ElementStyle(current, new HashDictionary<Integer, Float>());
                    if (current == 1)
                    {
                        secondValue.precision = 4;
                    }
                    if (current == 0)
                    {
                        secondValue.precision = 3;
                    }
                    current = secondValue.precision;
                    secondValue.values.add(secondValue.values.size(), firstValue.values.getAt(firstValue.values.size() - 1));
                    firstValue.values.removeAt(firstValue.values.size() - 1);
                    elementList.add(elementList.size(), secondValue);
                }
                // In the same way, a C or c entry that receives a seventh value hands it to a new
                // entry with the same code. A C followed by twelve numbers therefore becomes two
                // entries of six.
                if ((current == 10 || current == 9) && firstValue.values.size() > 6)
                {
                    ElementStyle secondValue = new ElementStyle(current, new HashDictionary<Integer, Float>());
                    if (current == 10)
                    {
                        secondValue.precision = 10;
                    }
                    if (current == 9)
                    {
                        secondValue.precision = 9;
                    }
                    current = secondValue.precision;
                    secondValue.values.add(secondValue.values.size(), firstValue.values.getAt(firstValue.values.size() - 1));
                    firstValue.values.removeAt(firstValue.values.size() - 1);
                    elementList.add(elementList.size(), secondValue);
                }
            }
            catch (RuntimeException ex)
            {
            }

            tokenCount++;
        }

        // The builder collects points of straight segments, curveHandler holds the pieces of the
        // current subpath, and result receives each finished subpath group.
        PathBuilder builder = new PathBuilder((byte) 0);
        PathGroup curveHandler = new PathGroup();
        float lastX = 0.0f;
        float lastY = 0.0f;
        // Index of the entry after the last Z. Only while it is still 0 does Z add a point back to
        // the first entry's cached start.
        int subpathStart = 0;
        // Position reached by the last move-to segment
        float helperY = 0.0f;
        float helperX = 0.0f;
        for (int segments = 0; segments < elementList.size(); segments++)
        {
            valueCache.clear();

            // Snapshots for the catch below. A segment that throws is skipped, these values are
            // restored, and the loop goes on with the next entry.
            float prevHelperY = helperY;
            float prevHelperX = helperX;
            HashDictionary<Integer, ElementStyle> prevElementList = elementList;
            Integer prevFirstIndex = firstIndex;
            int prevSegments = segments;
            try
            {
                ElementStyle style = elementList.getAt(segments);
                ElementStyle next;
                ElementStyle previous = null;
                if (segments < elementList.size() - 1)
                {
                    next = elementList.getAt(segments + 1);
                }
                else
                {
                    next = null;
                }
                if (segments > 0)
                {
                    previous = elementList.getAt(segments - 1);
                }
                int command = style.precision;

                // A move-to first flushes any pending points into curveHandler and marks that
                // group closed. The group is added to result if its getLevel() is above 0, and a
                // fresh group is started.
                if (command == 0)
                {
                    if (builder.hasPoints())
                    {
                        curveHandler.addLine(builder.toPath());
                        curveHandler.setClosed(true);
                        builder.clear();

                        if (curveHandler.getLevel() > 0)
                        {
                            result.addChild(curveHandler);
                        }
                        curveHandler = new PathGroup();
                    }

                    // Values are read in pairs. Each point the builder accepts becomes the current
                    // point and is recorded in this entry's cache, which Z later reads for the
                    // subpath start.
                    for (int j = 0; j < style.values.size(); j += 2)
                    {
                        if (builder.addPoint(style.values.getAt(j), style.values.getAt(j + 1)))
                        {
                            lastX = builder.getLastX();
                            lastY = builder.getLastY();
                            style.cache.add(style.cache.size(), lastX);
                            style.cache.add(style.cache.size(), lastY);
                        }
                    }
                }
                else if (command == 1)
                {
                    if (builder.hasPoints())
                    {
                        curveHandler.addLine(builder.toPath());
                        curveHandler.setClosed(true);
                        builder.clear();

                        if (curveHandler.getLevel() > 0)
                        {
                            result.addChild(curveHandler);
                        }
                        curveHandler = new PathGroup();
                    }

                    for (int j = 0; j < style.values.size(); j += 2)
                    {
                        // Each pair is offset from the current point, which advances after every
                        // accepted pair. From 0,0, "m 5 5 5 5" reaches 5,5 and then 10,10.
                        if (builder.addPoint(style.values.getAt(j) + lastX, style.values.getAt(j + 1) + lastY))
                        {
                            lastX = builder.getLastX();
                            lastY = builder.getLastY();
                            style.cache.add(style.cache.size(), lastX);
                            style.cache.add(style.cache.size(), lastY);
                        }
                    }
                }
                else
                {
                    if (command == 3)
                    {
                        if (style.values.size() < 2)
                        {
                            throw new ArgumentException("Path-command 'LineTo' must have at least 2 values of coordinates");
                        }
                        // When the builder already holds two or more points, the current point is
                        // re-added first, so the new line continues from where the previous
                        // segment ended.
                        if (previous != null && builder.hasAtLeastTwoPoints())
                        {
                            builder.addPoint(lastX, lastY);
                        }

                        float x1 = style.values.getAt(firstIndex);
                        float y1 = style.values.getAt(1);
                        for (int j = 0; j < style.values.size(); j += 2)
                        {
                            x1 = style.values.getAt(j);
                            y1 = style.values.getAt(j + 1);
                            if (builder.addPoint(x1, y1))
                            {
                                style.cache.add(style.cache.size(), lastX);
                                style.cache.add(style.cache.size(), lastY);
                            }
                        }

                        // After the loop the current point is the last pair given, whether or not
                        // the builder accepted it.
                        lastY = y1;
                        lastX = x1;
                    }
                    else if (command == 4)
                    {
                        if (previous != null && builder.hasAtLeastTwoPoints())
                        {
                            builder.addPoint(lastX, lastY);
                        }

                        for (int j = 0; j < style.values.size(); j += 2)
                        {
                            // Relative line-to: each pair is added to the current point, which
                            // moves after every accepted point. From 10,10, "l 5 0 0 5" visits
                            // 15,10 and then 15,15.
                            if (builder.addPoint(style.values.getAt(j) + lastX, style.values.getAt(j + 1) + lastY))
                            {
                                lastX = builder.getLastX();
                                lastY = builder.getLastY();
                                style.cache.add(style.cache.size(), lastX);
                                style.cache.add(style.cache.size(), lastY);
                            }
                        }
                    }
                    else if (command == 5)
                    {
                        // Each value is a new x with y held at lastY. The current point is
                        // re-added first whenever an earlier entry exists, without the two-point
                        // check used by line-to.
                        if (previous != null)
                        {
                            builder.addPoint(lastX, lastY);
                        }

                        for (int j = 0; j < style.values.size(); j++)
                        {
                            if (builder.addPoint(style.values.getAt(j), lastY))
                            {
                                lastX = builder.getLastX();
                                lastY = builder.getLastY();
                                style.cache.add(style.cache.size(), lastX);
                                style.cache.add(style.cache.size(), lastY);
                            }
                        }
                    }
                    else if (command == 6)
                    {
                        // Relative horizontal moves run only when an earlier entry exists. Each
                        // value is added to lastX, which then advances, so from 3,4 the values 2
                        // and 2 reach 5,4 and 7,4.
                        if (previous != null)
                        {
                            builder.addPoint(lastX, lastY);
                            for (int j = 0; j < style.values.size(); j++)
                            {
                                if (builder.addPoint(style.values.getAt(j) + lastX, lastY))
                                {
                                    lastX = builder.getLastX();
                                    lastY = builder.getLastY();
                                    style.cache.add(style.cache.size(), lastX);
                                    style.cache.add(style.cache.size(), lastY);
                                }
                            }
                        }
                    }
                    else if (command == 7)
                    {
                        // Vertical line-to: each value is a new y with x held at lastX, and it
                        // runs only after an earlier entry.
                        if (previous != null)
                        {
                            builder.addPoint(lastX, lastY);
                            for (int j = 0; j < style.values.size(); j++)
                            {
                                if (builder.addPoint(lastX, style.values.getAt(j)))
                                {
                                    lastX = builder.getLastX();
                                    lastY = builder.getLastY();
                                    style.cache.add(style.cache.size(), lastX);
                                    style.cache.add(style.cache.size(), lastY);
                                }
                            }
                        }
                    }
                    else if (command == 8)
                    {
                        // Relative vertical moves add each value to lastY, so from 3,4 the value 6
                        // reaches 3,10.
                        if (previous != null)
                        {
                            builder.addPoint(lastX, lastY);
                            for (int j = 0; j < style.values.size(); j++)
                            {
                                if (builder.addPoint(lastX, style.values.getAt(j) + lastY))
                                {
                                    lastX = builder.getLastX();
                                    lastY = builder.getLastY();
                                    style.cache.add(style.cache.size(), lastX);
                                    style.cache.add(style.cache.size(), lastY);
                                }
                            }
                        }
                    }
                    else if (command == 17 || command == 18)
                    {
                        // Pending straight points are flushed first, because arcs are appended
                        // directly to curveHandler rather than to the builder. The builder is
                        // cleared once all arcs are added.
                        if (builder.hasPoints())
                        {
                            curveHandler.addLine(builder.toPath());
                        }

                        // Each arc takes 7 values: rx, ry, angle, large-arc flag, sweep flag, x, y
                        for (int j = 0; j < style.values.size(); j += 7)
                        {
                            float dx;
                            float dy;
                            // Only a lowercase arc (code 18) offsets its end point by the current
                            // point; radii, angle and flags are used as given. Example: from
                            // 10,10, "a 5 5 0 0 1 10 0" ends at 20,10.
                            if (style.precision == 18)
                            {
                                dx = lastX;
                                dy = lastY;
                            }
                            else
                            {
                                dx = 0.0f;
                                dy = 0.0f;
                            }

                            FloatPoint src = new FloatPoint(lastX, lastY);
                            FloatPoint dest = new FloatPoint(style.values.getAt(j + 5) + dx, style.values.getAt(j + 6) + dy);
                            FloatSize radii = new FloatSize(style.values.getAt(j), style.values.getAt(j + 1));
                            float angle = style.values.getAt(j + 2);
                            // Any nonzero value counts as a set flag.
                            boolean largeArcFlag = style.values.getAt(j + 3) != 0.0f;
                            boolean sweepFlag = style.values.getAt(j + 4) != 0.0f;

                            PathBuilder.appendArcCurves(src, dest, radii, angle, largeArcFlag, sweepFlag, curveHandler);
                            lastX = style.values.getAt(j + 5) + dx;
                            lastY = style.values.getAt(j + 6) + dy;
                        }
                        builder.clear();
                    }
                    else if (curveCommands.contains2(command))
                    {
                        if (builder.hasPoints())
                        {
                            curveHandler.addLine(builder.toPath());
                        }

                        ElementStyle[] styleWrapper = new ElementStyle[]{style};
                        // toAbsoluteCommand builds the curve from this entry, the previous entry and
                        // the current point. The end point of the returned patch becomes the new
                        // current point, read below.
                        BezierPatch lineId = predicate.toAbsoluteCommand(styleWrapper, previous, lastX, lastY);
                        curveHandler.addSegment(lineId);
                        // When the next entry's code is in cubicCommands, the group built so far
                        // is added to result and a new group begins.
                        if (next != null && cubicCommands.contains2(next.precision))
                        {
                            if (curveHandler.getLevel() > 0)
                            {
                                result.addChild(curveHandler);
                            }
                            curveHandler = new PathGroup();
                        }
                        builder.clear();

                        lastX = lineId.getCorners().getRightAnchor().getX();
                        lastY = lineId.getCorners().getRightAnchor().getY();
                    }
                    else if (style.precision == 2)
                    {
                        // Z re-adds the current point. Then, only while subpathStart is 0, it adds
                        // the first accepted point of the first entry, read from cache positions 0
                        // and 1.
                        builder.addPoint(lastX, lastY);
                        if (subpathStart == 0 && builder.addPoint(elementList.getAt(firstIndex).cache.getAt(firstIndex), elementList.getAt(firstIndex).cache.getAt(1)))
                        {
                            lastX = builder.getLastX();
                            lastY = builder.getLastY();
                            style.cache.add(style.cache.size(), lastX);
                            style.cache.add(style.cache.size(), lastY);
                        }

                        if (builder.hasPoints())
                        {
                            curveHandler.addLine(builder.toPath());
                        }

                        // The closed subpath is moved into result if it has any level, and a new
                        // group starts for whatever follows.
                        curveHandler.setClosed(true);

                        if (curveHandler.getLevel() > 0)
                        {
                            result.addChild(curveHandler);
                        }
                        curveHandler = new PathGroup();

                        // The close point becomes the new helper position and the error snapshot,
                        // while the current point goes back to the previous helper position.
                        float closeX = builder.getLastX();
                        float closeY = builder.getLastY();
                        // Continue from where the closed subpath was started
                        lastX = helperX;
                        lastY = helperY;
                        prevHelperY = closeY;
                        prevHelperX = closeX;
                        builder.clear();
                        // subpathStart advances only when more entries follow, so a trailing Z
                        // leaves it unchanged.
                        if (segments < elementList.size() - 1)
                        {
                            subpathStart = segments + 1;
                        }
                        helperY = closeY;
                        helperX = closeX;
                    }
                    // Every command except M and m ends here and skips the helper update below, so
                    // helperX and helperY keep the position set by the last move-to or Z.
                    continue;
                }

                helperX = lastX;
                helperY = lastY;
            }
            catch (RuntimeException ex)
            {
                // elementList, firstIndex and segments are never reassigned inside the try, so
                // restoring them keeps the loop moving on to the next entry.
                helperY = prevHelperY;
                helperX = prevHelperX;
                elementList = prevElementList;
                firstIndex = prevFirstIndex;
                segments = prevSegments;
            }
        }

        // Points left after the last entry are flushed. The final group is added only if its
        // getLevel() is above 0.
        if (builder.hasPoints())
        {
            curveHandler.addLine(builder.toPath());
        }

        if (curveHandler.getLevel() > 0)
        {
            result.addChild(curveHandler);
        }

        if (element.attributes.containsKey("transform"))
        {
            // The transform receives a copy of the viewport here, while the convert methods pass
            // theirs directly.
            transformParser.applyTransform(element, result, viewport.copy());
        }

        return result;
    }

    final LengthResolver getFilterAnnotation()
    {
        return filter;
    }

    /**
     * Resolves the clip-path attribute against definitions and returns a group of clip shapes. It
     * returns null when there is no clip-path attribute, no reference matches, or nothing was
     * built. Each matching definition starts a new result, so when several ';'-separated
     * references match, only the last one's shapes are returned. For objectBoundingBox units,
     * child coordinates are scaled by the size of the element being clipped.
     */
    final GlyphGroup convertClipPath(FloatSize viewport, SvgElement element)
    {
        // Only these tags are rescaled for objectBoundingBox units; polyline is not among them.
        ResizableList<String> shapeElements = new ResizableList<String>(ObjectArray.asGenericList(new String[]{"circle", "ellipse", "path", "polygon", "rect"}));
        GlyphGroup result;

        if (element.attributes.containsKey("clip-path"))
        {
            // Callers also enter for view-clip-id alone; such an element reaches the else branch
            // below and gets null.
            String[] clipStyles = StringUtils2.splitStrings(element.attributes.getValue2("clip-path").toString(), new String[]{";"}, 1);
            result = null;
            for (String style : clipStyles)
            {
                String id = extractUrlId(style);
                if (definitions.containsKey(id))
                {
                    SvgElement srcElement = definitions.getAt(id);
                    boolean objectBB = false;
                    // Coordinates count as object-relative only for the exact value
                    // objectBoundingBox; any other value, or no attribute, leaves them as given.
                    if (srcElement.attributes.containsKey("clipPathUnits") && "objectBoundingBox".equals(srcElement.attributes.getValue2("clipPathUnits").toString()))
                    {
                        objectBB = true;
                    }

                    // Convert units to dimensions of the object
                    FloatRect targetBounds = new FloatRect();
                    if (objectBB)
                    {
                        FloatRect convertedBounds = new FloatRect();
                        FloatRect resultBounds;
                        GlyphGroup group;
                        PathGroup convertedPath;
                        // The clipped element's own geometry is built by tag only to measure it,
                        // and just the size of its bounds is kept, not the location. A tag outside
                        // these cases leaves the size unset.
                        switch (KEYWORDS.lookup(element.tagName))
                        {
                            case 24: // circle
                                group = new GlyphGroup();
                                convertedPath = predicate.circleToPath(element);
                                group.addChild(convertedPath);
                                resultBounds = pathBounds(group);
                                convertedBounds.setSize(resultBounds.getSize());
                                break;

                            case 25: // ellipse
                                group = new GlyphGroup();
                                convertedPath = predicate.ellipseToPath(element);
                                group.addChild(convertedPath);
                                resultBounds = pathBounds(group);
                                convertedBounds.setSize(resultBounds.getSize());
                                break;

                            case 26: // path
                                group = parsePath(element, viewport);
                                resultBounds = pathBounds(group);
                                convertedBounds.setSize(resultBounds.getSize());
                                break;

                            case 27: // polygon
                            case 29: // polyline
                                group = predicate.polyToPath(element, viewport, true);
                                resultBounds = pathBounds(group);
                                convertedBounds.setSize(resultBounds.getSize());
                                break;

                            case 28: // rect
                                convertedPath = predicate.rectToPath(element, viewport);
                                group = new GlyphGroup();
                                group.addChild(convertedPath);
                                resultBounds = pathBounds(group);
                                convertedBounds.setSize(resultBounds.getSize());
                                break;

                            default:
                                break;
                        }

                        // targetBounds takes the measured size here; when units are not
                        // object-relative it stays as created.
                        convertedBounds.copyInto(targetBounds);
                    }

                    // A fresh group is started for each matching definition, discarding shapes
                    // from earlier matches.
                    result = new GlyphGroup();
                    Iterator children = srcElement.children.iterator();
                    try
                    {
                        while (children.hasNext())
                        {
                            SvgElement clipChild = (SvgElement) ((Map.Entry) children.next()).getValue();
                            SvgElement sourceChild = clipChild;
                            Hashtable2 originalAttributes = clipChild.attributes;
                            // Scaling applies only to shape tags from the list; other children
                            // reach the switch unscaled.
                            if (objectBB && shapeElements.contains2(clipChild.tagName))
                            {
                                SvgElement[] buildWrapper = new SvgElement[]{clipChild};
                                FloatRect box = targetBounds.copyRect();

                                // Attributes in the first list scale with the box width, and those
                                // in the second with its height. Example: for a 200 by 100 box,
                                // x="0.25" becomes 50, width="0.5" becomes 100 and height="0.1"
                                // becomes 10, each written with a pt suffix.
                                List<String> target1 = Arrays.asList(new String[]{"x", "cx", "r", "width"});
                                List<String> target2 = Arrays.asList(new String[]{"y", "cy", "height"});
                                HashDictionary<String, String> attributes = new HashDictionary<String, String>();
                                Iterator iterator = buildWrapper[0].attributes.iterator();
                                try
                                {
                                    CallContext ctx = CallContext.create();
                                    while (iterator.hasNext())
                                    {
                                        Map.Entry entry = (Map.Entry) iterator.next();
                                        String key = entry.getKey().toString();
                                        if (target1.contains(key) || target2.contains(key))
                                        {
                                            float c = Convert.toSingleFromString(entry.getValue().toString(), ctx);
                                            if (target1.contains(key))
                                            {
                                                c *= box.getWidth();
                                            }
                                            if (target2.contains(key))
                                            {
                                                c *= box.getHeight();
                                            }
                                            attributes.add(key, StringUtils2.concatStrings(FloatText.formatWithPattern(c, null), "pt"));
                                        }
                                    }
                                }
                                finally
                                {
                                    if (TypeUtil.isInstance(iterator, Disposable.class))
                                    {
                                        ((Disposable) iterator).dispose();
                                    }
                                }

                                // Only the scaled attributes are copied, so any other attribute of
                                // the child is dropped. The new table replaces the attributes of
                                // the definition's own child element, and the original table is
                                // put back once the child has been converted.
                                Hashtable2 toHashtable = new Hashtable2();
                                Iterator entries = attributes.iterator();
                                while (entries.hasNext())
                                {
                                    MapEntry entry = (MapEntry) entries.next();
                                    toHashtable.replaceEntry(entry.getKey(), entry.getValue());
                                }
                                buildWrapper[0].attributes = toHashtable;

                                clipChild = buildWrapper[0];
                            }

                            // circle, ellipse and rect add to the result. path and polygon replace
                            // it with a new group, dropping shapes added by earlier children.
                            // polyline and other tags are skipped.
                            try
                            {
                                switch (KEYWORDS.lookup(clipChild.tagName))
                                {
                                    case 24: // circle
                                        result.addChild(predicate.circleToPath(clipChild));
                                        break;

                                    case 25: // ellipse
                                        result.addChild(predicate.ellipseToPath(clipChild));
                                        break;

                                    case 26: // path
                                        result = parsePath(clipChild, viewport);
                                        break;

                                    case 27: // polygon
                                        result = predicate.polyToPath(clipChild, viewport, true);
                                        break;

                                    case 28: // rect
                                        result.addChild(predicate.rectToPath(clipChild, viewport));
                                        break;

                                    default:
                                        break;
                                }
                            }
                            finally
                            {
                                sourceChild.attributes = originalAttributes;
                            }
                        }
                    }
                    finally
                    {
                        if (TypeUtil.isInstance(children, Disposable.class))
                        {
                            ((Disposable) children).dispose();
                        }
                    }
                }
            }
        }
        else
        {
            result = null;
        }

        // An empty group is reported as null, so the caller sets no clip.
        if (result != null && result.getChildCount() != 0)
        {
            return result;
        }
        return null;
    }

    /**
     * Builds a two-point path from x1, y1, x2 and y2, with missing ones left at 0, then applies
     * transform, clip and styles, adds the group to parent and places start and end markers. A
     * RuntimeException drops the element. A failure before addChild leaves parent unchanged, while
     * a failure during marker placement leaves the shape in place.
     */
    final void convertLine(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator converter)
    {
        try
        {
            GlyphGroup groupNode = new GlyphGroup();

            // Slots 0 to 3 hold x1, y1, x2 and y2 in that order.
            float[] values = new float[4];
            Iterator iterator = element.attributes.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    Map.Entry attributeEntry = (Map.Entry) iterator.next();
                    // Driving this from the attribute iterator means a coordinate is resolved only
                    // if its attribute is present; the value is then read back by name.
                    switch (KEYWORDS.lookup(attributeEntry.getKey().toString()))
                    {
                        case 20: // x1
                            values[0] = filter.resolveLength(element.attributes.getValue2("x1").toString(), "x1", element);
                            break;

                        case 21: // y1
                            values[1] = filter.resolveLength(element.attributes.getValue2("y1").toString(), "y1", element);
                            break;

                        case 22: // x2
                            values[2] = filter.resolveLength(element.attributes.getValue2("x2").toString(), "x2", element);
                            break;

                        case 23: // y2
                            values[3] = filter.resolveLength(element.attributes.getValue2("y2").toString(), "y2", element);
                            break;

                        default:
                            break;
                    }
                }
            }
            finally
            {
                // The iterator is disposed only if it implements Disposable; the same pattern
                // follows every attribute and child loop in this class.
                if (TypeUtil.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
            PointPath path = new PointPath(values);
            PathGroup pathGroup = new PathGroup();
            pathGroup.addLine(path);

            groupNode.addChild(pathGroup);

            // Transform is applied before clip and styles.
            if (element.attributes.containsKey("transform"))
            {
                transformParser.applyTransform(element, groupNode, viewport);
            }

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                groupNode.setOwner(convertClipPath(viewport, element));
            }

            styleParser.applyStyles(groupNode, element, viewport, parent, converter);

            parent.addChild(groupNode);

            // Markers are placed only after the line is in parent, and this element gets start and
            // end markers but no mid markers.
            new StartMarkerPlacer().place(element, groupNode, parent, viewport, this, filter, converter);
            new EndMarkerPlacer().place(element, groupNode, parent, viewport, this, filter, converter);
        }
        catch (RuntimeException ex)
        {
        }
    }

    /**
     * Adds the group to parent before anything else, so a failure in clipping, transform or
     * styling still leaves a partly built shape in the tree. As in convertEllipse, the clip is set
     * before the transform.
     */
    final void convertCircle(SvgElement element, ShapeElement parent, FloatSize viewport, boolean hasChildren, ClassGenerator converter)
    {
        try
        {
            GlyphGroup shape = new GlyphGroup();
            parent.addChild(shape);

            shape.addChild(predicate.circleToPath(element));

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                shape.setOwner(convertClipPath(viewport, element));
            }

            if (element.attributes.containsKey("transform"))
            {
                transformParser.applyTransform(element, shape, viewport);
            }

            styleParser.applyStyles(shape, element, viewport, parent, converter);
        }
        catch (RuntimeException ex)
        {
        }
    }

    /**
     * Converts a path-like element, first folding its x and y into the transform. When its filter
     * references a feGaussianBlur that fits the size limits, the shape is replaced by a blurred
     * raster image. Markers are placed only when the shape itself is added.
     */
    final void convertPath(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator converter)
    {
        try
        {
            // A nonzero x or y becomes a translate appended to the transform attribute of the
            // element itself. Checking for the same text keeps a repeated conversion of the
            // element from appending it twice. When both values are 0, nothing is added.
            if (element.attributes.containsKey("x") || element.attributes.containsKey("y"))
            {
                float x;
                if (element.attributes.containsKey("x"))
                {
                    x = filter.resolveLength(element.attributes.getValue2("x").toString(), "x", element);
                }
                else
                {
                    x = 0.0f;
                }

                float y;
                if (element.attributes.containsKey("y"))
                {
                    y = filter.resolveLength(element.attributes.getValue2("y").toString(), "y", element);
                }
                else
                {
                    y = 0.0f;
                }

                if (x != 0.0f || y != 0.0f)
                {
                    String translate = StringUtils2.concatStrings(" translate(", FloatText.formatWithPattern(x, null), " ", FloatText.formatWithPattern(y, null), ")");
                    if (element.attributes.containsKey("transform"))
                    {
                        String attributeValue = element.attributes.getValue2("transform").toString();
                        if (!StringUtils2.contains(attributeValue, translate))
                        {
                            element.attributes.putEntry("transform", attributeValue + translate);
                        }
                    }
                    else
                    {
                        element.attributes.replaceEntry("transform", translate);
                    }
                }
            }

            // Geometry always comes from the d attribute through parsePath.
            GlyphGroup shape = parsePath(element, viewport);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                shape.setOwner(convertClipPath(viewport, element));
            }

            styleParser.applyStyles(shape, element, viewport, parent, converter);

            // A pen whose width is 0 is given width 1 before any blur is rendered.
            if (shape.getEffect() != null && shape.getEffect().getWidth() == 0.0f)
            {
                shape.getEffect().setWidth(1.0f);
            }
            // Only url(#...) filters are looked up. The id is searched in the style parser's
            // getGradients() map, and only feGaussianBlur children of that element act.
            if (element.attributes.contains("filter"))
            {
                String filters = (String) element.attributes.getValue2("filter");
                if (StringUtils2.startsWith(filters, "url(#"))
                {
                    String id = extractUrlId(filters);
                    if (styleParser.getGradients().containsKey(id))
                    {
                        Iterator filterElements = (styleParser.getGradients().getAt(id)).children.iterator();
                        try
                        {
                            CallContext ctx = CallContext.create();
                            while (filterElements.hasNext())
                            {
                                Map.Entry filterElement = (Map.Entry) filterElements.next();
                                if ("feGaussianBlur".equals(((SvgElement) filterElement.getValue()).tagName))
                                {
                                    CurveSegmentHandler blurredHandler = new CurveSegmentHandler();
                                    shape.accept(blurredHandler);

                                    // Bounds are taken after the shape's source transform when it
                                    // has one, otherwise under an identity matrix, so the raster
                                    // covers the drawn position.
                                    FloatRect targetBounds = blurredHandler.getCurveBuilder().computeBounds(shape.getImage() != null ? AffineTransforms.toMatrix(shape.getImage()) : new Transform2D());
                                    FloatRect expandedBounds = targetBounds.copyRect();
                                    float area = targetBounds.getWidth() * targetBounds.getHeight();
                                    // Work is capped by area. Shapes over 4E06 square units skip
                                    // the blur and are added normally, and so are shapes whose
                                    // bounds, inflated by stdDeviation, exceed that limit; the
                                    // break below leaves the loop in that case.
                                    if (!(area > 4E06F))
                                    {
                                        GraphicsRenderer renderer = new GraphicsRenderer();
                                        SvgElement blurNode = (SvgElement) filterElement.getValue();
                                        float stdDeviation;
                                        if (blurNode.attributes.contains("stdDeviation"))
                                        {
                                            // stdDeviation is read as a single number; without the
                                            // attribute it defaults to 1, which is also what
                                            // inflates the bounds.
                                            stdDeviation = Convert.toSingleFromString((String) blurNode.attributes.getValue2("stdDeviation"), ctx);
                                        }
                                        else
                                        {
                                            stdDeviation = 1.0f;
                                        }
                                        expandedBounds.growBy(stdDeviation, stdDeviation);
                                        float expandedArea = expandedBounds.getWidth() * expandedBounds.getHeight();
                                        if (!(expandedArea <= 4E06F))
                                        {
                                            break;
                                        }

                                        // 2498570 is the 32bpp ARGB pixel format
                                        Bitmap2 bitmap = new Bitmap2(TypeUtil.toInt32(expandedBounds.getWidth() * 1.25f), TypeUtil.toInt32(expandedBounds.getHeight() * 1.25f), 2498570);
                                        try
                                        {
                                            bitmap.setResolution(120.0f, 120.0f);
                                            RenderContext context = RenderContext.fromImage(bitmap);
                                            try
                                            {
                                                // Background for a fill that is neither solid nor a
                                                // gradient: white at alpha 1.
                                                TransformedPaint gradient = new SolidBrush(ArgbColor.fromArgbComponents(1, 255, 255, 255));
                                                // The whole bitmap is first filled with the shape's
                                                // colors at alpha 1, so pixels outside the shape
                                                // carry those colors into the blur.
                                                drawing.paint.SolidBrush solidFill = TypeUtil.castTo(shape.getPaint(), drawing.paint.SolidBrush.class);
                                                if (solidFill != null)
                                                {
                                                    SolidBrush solidBrush = (SolidBrush) app.raster.MapEntry.leaf(solidFill);
                                                    gradient = solidBrush;
                                                    // Keep the color, the alpha is set to 1
                                                    solidBrush.setColor(ArgbColor.fromArgbComponents(1, solidBrush.getColor().getRed() & 0xFF, solidBrush.getColor().getGreen() & 0xFF, solidBrush.getColor().getBlue() & 0xFF));
                                                }
                                                else
                                                {
                                                    Outline paintGradient = TypeUtil.castTo(shape.getPaint(), Outline.class);
                                                    if (paintGradient != null)
                                                    {
                                                        ColorStop[] stops = paintGradient.getStops();

                                                        // Build the brush from transparent stops, then restore the original alpha values
                                                        int[] fullAlphaValues = new int[stops.length];
                                                        for (int j = 0; j < stops.length; j++)
                                                        {
                                                            ColorStop stop = stops[j];
                                                            drawing.paint.ArgbColor color = stop.getColor();
                                                            fullAlphaValues[j] = color.getAlpha();
                                                            drawing.paint.ArgbColor transparent = drawing.paint.ArgbColor.fromArgb(0, color.getRed(), color.getGreen(), color.getBlue());
                                                            stop.setColor(transparent);
                                                        }
                                                        gradient = app.raster.MapEntry.leaf(paintGradient);

                                                        // The saved alpha values are written back onto each
                                                        // stop changed above, so only the brush built in
                                                        // between sees the transparent stops.
                                                        for (int j = 0; j < stops.length; j++)
                                                        {
                                                            ColorStop stop = stops[j];
                                                            drawing.paint.ArgbColor color = stop.getColor();
                                                            color = drawing.paint.ArgbColor.fromArgb(fullAlphaValues[j], color.getRed(), color.getGreen(), color.getBlue());
                                                            stop.setColor(color);
                                                        }
                                                    }
                                                }
                                                context.fillRect(gradient, 0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());

                                                // Example: expanded bounds at 10,20 sized 100 by 40
                                                // give a 125 by 50 bitmap. This transform moves
                                                // 10,20 to the origin and scales by 0.75, so the
                                                // shape is drawn 75 by 30 pixels.
                                                context.setTransform3(new Transform2D(0.75f, 0.0f, 0.0f, 0.75f, -expandedBounds.getX() * 0.75f, -expandedBounds.getY() * 0.75f));

                                                renderer.render(shape, context);
                                            }
                                            finally
                                            {
                                                // The context is disposed before the bitmap is
                                                // blurred, so all drawing is finished by then.
                                                context.dispose();
                                            }

                                            // The element's opacity attribute, default 1, is
                                            // handed to the blur rather than applied to the shape.
                                            float opacity = element.attributes.contains("opacity")
                                                    ? Convert.toSingleFromString((String) element.attributes.getValue2("opacity"), ctx) : 1.0f;
                                            int kernelSize;
                                            // Only bounds at least 10 units wide and high with
                                            // area up to 1E06 take the first branch. Example: 50
                                            // by 40 (area 2000) gets 17, while 5 by 100 or 2000 by
                                            // 1000 get 3.
                                            if (!(targetBounds.getWidth() < 10.0f) && !(targetBounds.getHeight() < 10.0f) && !(area > 1E06F))
                                            {
                                                kernelSize = area > 5E06F ? 15 : 17;
                                            }
                                            else
                                            {
                                                kernelSize = 3;
                                            }
                                            Bitmap2 blurred = BlurKt.applyKernel(bitmap, BlurKt.gaussianKernel(kernelSize, stdDeviation), opacity, 1.0, 0);
                                            try
                                            {
                                                // The blurred raster is encoded as PNG bytes and
                                                // placed at the expanded bounds' location and size.
                                                ByteSink sink = new ByteSink();
                                                blurred.writeTo(sink, ConverterOptions.png());
                                                byte[] blurredImage = sink.toByteArray();
                                                EditableImage renderedBlur = new EditableImage(new FloatPoint(expandedBounds.getX(), expandedBounds.getY()), expandedBounds.getSize(), blurredImage);
                                                parent.addChild(renderedBlur);
                                            }
                                            finally
                                            {
                                                blurred.dispose();
                                            }
                                        }
                                        finally
                                        {
                                            bitmap.dispose();
                                        }
                                        // The blurred image replaces the shape
                                        return;
                                    }
                                    // Only the first feGaussianBlur child is considered; after it
                                    // the loop ends, either by the return above or by this break.
                                    break;
                                }
                            }
                        }
                        finally
                        {
                            if (TypeUtil.isInstance(filterElements, Disposable.class))
                            {
                                ((Disposable) filterElements).dispose();
                            }
                        }
                    }
                }
            }

            // Reached when no blur image was produced. Markers follow only in this case, since the
            // blur path returns earlier.
            parent.addChild(shape);

            new StartMarkerPlacer().place(element, shape, parent, viewport, this, this.filter, converter);
            new MidMarkerPlacer().place(element, shape, parent, viewport, this, this.filter, converter);
            new EndMarkerPlacer().place(element, shape, parent, viewport, this, this.filter, converter);
        }
        catch (RuntimeException ex)
        {
        }
    }

    /**
     * Builds the shape from predicate.polyToPath, styles it and adds it to parent before setting
     * the clip. A failure in convertClipPath therefore leaves the shape unclipped in the tree.
     */
    final void convertRect(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator converter)
    {
        try
        {
            PathGroup pathNode = predicate.rectToPath(element, viewport);

            GlyphGroup shapeNode = new GlyphGroup();
            shapeNode.addChild(pathNode);

            styleParser.applyStyles(shapeNode, element, viewport, parent, converter);

            parent.addChild(shapeNode);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                shapeNode.setOwner(convertClipPath(viewport, element));
            }
        }
        catch (RuntimeException ex)
        {
        }
    }

    public final SvgStyleParser getStyleParser()
    {
        return styleParser;
    }

    /**
     * Geometry comes from predicate.buildGroup, with hasChildren passed through. The clip is set
     * before styling, the group is added to parent only after styles, and start, mid and end
     * markers follow.
     */
    final void convertPolyShape(SvgElement element, ShapeElement parent, FloatSize viewport, boolean hasChildren, ClassGenerator converter)
    {
        try
        {
            GlyphGroup shape = predicate.polyToPath(element, viewport, hasChildren);

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                shape.setOwner(convertClipPath(viewport, element));
            }

            styleParser.applyStyles(shape, element, viewport, parent, converter);

            parent.addChild(shape);

            new StartMarkerPlacer().place(element, shape, parent, viewport, this, filter, converter);
            new MidMarkerPlacer().place(element, shape, parent, viewport, this, filter, converter);
            new EndMarkerPlacer().place(element, shape, parent, viewport, this, filter, converter);
        }
        catch (RuntimeException ex)
        {
        }
    }

    public final SvgConverter getConverter()
    {
        return converter;
    }

    /**
     * Wraps the path from predicate.ofLine in a new group with clip, transform and styles. The
     * group is added to parent last, so a failure before then leaves parent unchanged.
     */
    final void convertEllipse(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator converter)
    {
        try
        {
            GlyphGroup newParent = new GlyphGroup();
            newParent.addChild(predicate.ellipseToPath(element));

            if (element.attributes.containsKey("clip-path") || element.attributes.containsKey("view-clip-id"))
            {
                newParent.setOwner(convertClipPath(viewport, element));
            }

            if (element.attributes.containsKey("transform"))
            {
                transformParser.applyTransform(element, newParent, viewport);
            }

            styleParser.applyStyles(newParent, element, viewport, parent, converter);

            parent.addChild(newParent);
        }
        catch (RuntimeException ex)
        {
        }
    }
}
