/*
 * Reads drawing geometry from XML attributes with svg: and draw: names. Length attributes have
 * their "cm" text removed and are multiplied by 39.4, while point lists and view boxes are split
 * on spaces and parsed. Transform strings are taken apart with chained regex helpers: findMatches
 * isolates one call, findAllMatches extracts its numeric runs, and parseFloatList converts them.
 * Every attribute lookup goes through getAttribute, which accepts either an AttributeList or an
 * iterable of XmlNode children.
 */
package app.overlay;

import app.array2.Disposable;
import app.array2.NumberOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.collections.TypedIterable;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.config.ExpressionParser;
import psd.error.ArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.paint.Bounds;
import app.util.primitive.FloatList;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import xpath.expr.AttributeList;
import xpath.expr.AttributeNode;
import xpath.expr.NodeList2;
import xpath.expr.XmlNode;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SvgUtils {
    /**
     * Keyword positions in this table, set in the static block, are what shapeKindOf maps to kinds
     * 1 to 3.
     */
    private static final KeywordTable shapeKinds;

    /**
     * Each value is read with "cm" stripped and then multiplied by 39.4. For example,
     * svg:width="2cm" gives 2 and then a width of 78.8.
     */
    public static RectangleF readBounds(AttributeList layer) {
        float x = readLength(layer, "svg:x", "cm");
        float y = readLength(layer, "svg:y", "cm");
        float width = readLength(layer, "svg:width", "cm");
        float height = readLength(layer, "svg:height", "cm");
        x *= 39.4f;
        y *= 39.4f;
        width *= 39.4f;
        height *= 39.4f;
        return new RectangleF(x, y, width, height);
    }

    /**
     * Every occurrence of unitHint is removed, not only a trailing one. A null or empty hint
     * leaves the text as it is. The result starts from 0 before parsing.
     */
    public static float readLength(TypedIterable layer, String name, String unitHint) {
        String value = SvgUtils.getAttribute(layer, name);
        if (!StringUtils2.isNullOrEmpty(unitHint)) {
            value = StringUtils2.replace(value, unitHint, "");
        }
        float[] out = new float[]{0.0f};
        ExpressionParser.tryParseFloat(value, out);
        return out[0];
    }

    /**
     * Each non-empty match of the pattern in input is appended to output, in the order found.
     */
    private static void collectMatches(String input, String pattern, ResizableList<String> output) {
        // 34 = CASE_INSENSITIVE | DOTALL
        Pattern expr = Pattern.compile(pattern, 34);
        Matcher matcher = expr.matcher(input);
        while (matcher.find()) {
            // Patterns such as "[-,\.,0-9,E]*" also match the empty string at every position, so
            // zero-length matches are skipped here.
            if (matcher.end() <= matcher.start()) continue;
            output.add(matcher.group());
        }
    }

    /**
     * "section" gives 1, "cut" gives 2 and "arc" gives 3. Any other index from the table gives 0.
     */
    public static int shapeKindOf(String value) {
        switch (shapeKinds.indexOf(value)) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Entries for which tryParseFloat reports failure are left out, so the array can be shorter
     * than the input.
     */
    public static float[] parseFloatArray(IterableCollection<String> values) {
        FloatList result = new FloatList();
        ObjectIterator<String> enumerator = values.iterator_2();
        try {
            while (enumerator.hasNext()) {
                String item = enumerator.next();
                float[] out = new float[]{0.0f};
                boolean parsed = ExpressionParser.tryParseFloat(item, out);
                float value = out[0];
                if (!parsed) continue;
                result.add(value);
            }
        }
        finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return result.toArray();
    }

    /**
     * Matches from all inputs are flattened into one list, keeping input order and then match
     * order.
     */
    public static ResizableList<String> findAllMatches(ResizableList<String> inputs, String pattern) {
        ResizableList<String> output = new ResizableList<String>();
        ResizableList.ListEnumerator<String> enumerator = inputs.typedIterator();
        try {
            while (enumerator.hasNext()) {
                String input = enumerator.next();
                SvgUtils.collectMatches(input, pattern, output);
            }
        }
        finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return output;
    }

    /**
     * Same filtering as parseFloatArray, but the values are collected as boxed Floats in a
     * ResizableList.
     */
    public static ResizableList<Float> parseFloatList(IterableCollection<String> values) {
        ResizableList<Float> output = new ResizableList<Float>();
        ObjectIterator<String> enumerator = values.iterator_2();
        try {
            while (enumerator.hasNext()) {
                String item = enumerator.next();
                float[] out = new float[]{0.0f};
                boolean parsed = ExpressionParser.tryParseFloat(item, out);
                float value = out[0];
                if (!parsed) continue;
                output.addItem(Float.valueOf(value));
            }
        }
        finally {
            if (TypeUtil.isInstance(enumerator, Disposable.class)) {
                enumerator.dispose();
            }
        }
        return output;
    }

    /**
     * For an AttributeList, a missing attribute gives StringUtils2.Empty. Any other layer is
     * iterated as XmlNode children, and the value of the first node whose name matches is
     * returned.
     */
    public static String getAttribute(TypedIterable layer, String name) {
        AttributeList list = TypeUtil.castOrNull(layer, AttributeList.class);
        if (list != null) {
            AttributeNode attr = list.getAttributeNode(name);
            if (attr != null) {
                return attr.getValue();
            }
            return StringUtils2.Empty;
        }
        for (XmlNode node : (TypedIterable<XmlNode>) layer) {
            if (StringUtils2.equalsOrSame(node.getName(), name)) {
                return node.getValue();
            }
        }
        return StringUtils2.Empty;
    }

    /**
     * Commas in draw:points are turned into spaces before splitting. For example, "0,0 10,5"
     * parses to [0, 0, 10, 5] and gives two points. Each point is scaled by scaleX or scaleY and
     * shifted by the parent's position, without the 39.4 factor used for lengths.
     */
    public static MutablePoint[] polygonPoints(AttributeList layer, float scaleX, float scaleY, MutablePoint parent) {
        float[] nums = SvgUtils.parseFloatArray(ObjectArray.asGenericList(StringUtils2.splitChar(StringUtils2.replace(SvgUtils.getAttribute(layer, "draw:points"), ",", " "), ' ')));
        MutablePoint[] resultPoints = new MutablePoint[nums.length / 2];
        int step = 0;
        for (int i = 0; i + 1 < nums.length; i += 2) {
            float fx = nums[i];
            float fy2 = nums[i + 1];
            float value = fx * scaleX + parent.getX();
            float value2 = fy2 * scaleY + parent.getY();
            resultPoints[step++] = new MutablePoint(value, value2);
        }
        return resultPoints;
    }

    /**
     * The results are returned through single-element out arrays, so entry and exit must each have
     * at least one slot. Each coordinate is multiplied by 39.4.
     */
    public static void lineEndpoints(AttributeList layer, MutablePoint[] entry, MutablePoint[] exit) {
        float x1 = SvgUtils.readLength(layer, "svg:x1", "cm");
        float y1 = SvgUtils.readLength(layer, "svg:y1", "cm");
        float x2 = SvgUtils.readLength(layer, "svg:x2", "cm");
        float y2 = SvgUtils.readLength(layer, "svg:y2", "cm");
        entry[0] = new MutablePoint(x1 *= 39.4f, y1 *= 39.4f);
        exit[0] = new MutablePoint(x2 *= 39.4f, y2 *= 39.4f);
    }

    /**
     * Unlike getAttribute, this returns the text content of the first node with a matching name.
     * It returns StringUtils2.Empty when no node matches.
     */
    public static String findAttributeValue(NodeList2 nodes, String name) {
        Iterator iterator = nodes.iterator_2();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                if (!StringUtils2.equalsOrSame(node.getName(), name)) continue;
                return node.getTextContent();
            }
        }
        finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return StringUtils2.Empty;
    }

    /**
     * A missing or empty svg:viewBox gives the default box 0 0 21600 21600. Fewer than four
     * space-separated parts throw ArgumentException, and parts after the fourth are ignored. Each
     * part is trimmed and parsed as an int.
     */
    public static Rect2 readViewBox(AttributeList layer) {
        String value = SvgUtils.getAttribute(layer, "svg:viewBox");
        if (StringUtils2.isNullOrEmpty(value)) {
            return new Rect2(0, 0, 21600, 21600);
        }
        String[] parts = StringUtils2.splitChar(value, ' ');
        if (parts.length < 4) {
            throw new ArgumentException("The svg:ViewBox have 4 arguments");
        }
        int[] out = new int[]{0};
        NumberOps.tryParseDefault(StringUtils2.trim(parts[0]), out);
        int a = out[0];
        int[] out2 = new int[]{0};
        NumberOps.tryParseDefault(StringUtils2.trim(parts[1]), out2);
        int b = out2[0];
        int[] out3 = new int[]{0};
        NumberOps.tryParseDefault(StringUtils2.trim(parts[2]), out3);
        int c = out3[0];
        int[] out4 = new int[]{0};
        NumberOps.tryParseDefault(StringUtils2.trim(parts[3]), out4);
        int d = out4[0];
        return new Rect2(a, b, c, d);
    }

    public static ResizableList<String> findMatches(String input, String pattern) {
        ResizableList<String> output = new ResizableList<String>();
        SvgUtils.collectMatches(input, pattern, output);
        return output;
    }

    /**
     * Each pattern requires the call name, one whitespace character and "(". The bracketed class
     * accepts minus, dot, digits, E and literal commas. Only the first one or two parsed numbers
     * of each call are used.
     */
    public static void applyTransform(String transform, Bounds _transform) {
        String rotatePattern = StringUtils2.concatStrings("rotate\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        String translatePattern = StringUtils2.concatStrings("translate\\s\\(", "[-,\\.,0-9,E]*", "cm\\s", "[-,\\.,0-9,E]*", "cm\\)");
        String skewXPattern = StringUtils2.concatStrings("skewX\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        String skewYPattern = StringUtils2.concatStrings("skewY\\s\\(", "[-,\\.,0-9,E]*", "\\)");
        ResizableList<Float> numbersRotate = SvgUtils.parseFloatList(SvgUtils.findAllMatches(SvgUtils.findMatches(transform, rotatePattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> numbersTranslate = SvgUtils.parseFloatList(SvgUtils.findAllMatches(SvgUtils.findMatches(transform, translatePattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> numbersSkewx = SvgUtils.parseFloatList(SvgUtils.findAllMatches(SvgUtils.findMatches(transform, skewXPattern), "[-,\\.,0-9,E]*"));
        ResizableList<Float> numbersSkewy = SvgUtils.parseFloatList(SvgUtils.findAllMatches(SvgUtils.findMatches(transform, skewYPattern), "[-,\\.,0-9,E]*"));
        if (numbersRotate.size() > 0) {
            // radians to degrees, measured the other way round
            float value = 360.0f - numbersRotate.getItem(0).floatValue() * 57.29578f;
            _transform.setY(value);
        }
        if (numbersTranslate.size() > 0) {
            // The first translate number, in cm, is multiplied by 39.4 and stored through
            // setWidth. The second number is stored through setX.
            float value = numbersTranslate.getItem(0).floatValue() * 39.4f;
            _transform.setWidth(value);
        }
        if (numbersTranslate.size() > 1) {
            float value = numbersTranslate.getItem(1).floatValue() * 39.4f;
            _transform.setX(value);
        }
        if (numbersSkewx.size() > 0) {
            // Skew values are passed through unscaled.
            _transform.setAngle(numbersSkewx.getItem(0).floatValue());
        }
        if (numbersSkewy.size() > 0) {
            _transform.setHeight(numbersSkewy.getItem(0).floatValue());
        }
    }

    static {
        // The order here fixes the indices 0, 1 and 2 that shapeKindOf switches on.
        shapeKinds = new KeywordTable("section", "cut", "arc");
    }
}
