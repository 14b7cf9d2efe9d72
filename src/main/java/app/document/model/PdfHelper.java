/*
 * Static helpers that read typed values out of a PdfDictionary, returning null or a caller's
 * default when an entry is missing or of another type. They also convert between colors and
 * numeric arrays, compare doubles and strip control characters. The methods share no state beyond
 * the constant license text, and each call works only on its arguments. Most of them test an
 * entry's type through Types.cast rather than instanceof.
 */
package app.document.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import app.layout.SignatureContext;
import app.layout.ElementHelper;
import app.core.runtime.system.usage.UsageHolder;
import app.render.color.Color2;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

import java.util.Iterator;

public class PdfHelper {

    /**
     * Returned by getLicense whenever its check does not throw.
     */
    private static String LICENSE_TEXT = "Evaluation Only. Created with Contoso Documents for Android via Java. Copyright 2002-2020 Contoso Corp.";

    /**
     * A missing key gives null; otherwise the result is whatever asDictionary yields for the
     * entry.
     */
    public static PdfDictionary getSubDictionary(PdfDictionary dict, String key) {
        if (dict.hasEntry(key)) {
            return dict.getValueOf(key).asDictionary();
        }
        return null;
    }

    public static void appendText(final StringBuilder sb, final String str) {
        // Strings ending in "ID" are appended unchanged, and all others go through the pattern
        // "{0}\r\n ", so "Type" is followed by CRLF and a space. The length test keeps a
        // one-character string from reaching the two-character substring.
        if (str.length() > 1 && "ID".equals(PdfUtils.substringLength(str, str.length() - 2, 2))) {
            sb.append(str);
        } else {
            sb.append(StringResources.formatMessage("{0}\r\n ", str));
        }
    }

    public static String getEvaluationLimitMessage() {
        return "At most 4 elements (for any collection) can be viewed in evaluation mode.";
    }

    /**
     * Copies the array stored under the given key into a new list
     *
     * @param dict dictionary holding the array
     * @param name key of the array
     * @return list of the array's objects, or null
     */
    public static IIndexedList getArrayObject(PdfDictionary dict, String name) {
        // The key is looked up twice: a missing entry returns null here, and an entry whose
        // toArray is null returns null below.
        if (dict.getValueOf(name) == null)
            return null;

        ArrayNode arrayBase = dict.getValueOf(name).toArray();
        if (arrayBase == null) {
            return null;
        }

        // Presized to the array's count, with elements added in iteration order, so index i of the
        // list matches index i of the array.
        IIndexedList result = new ObjectList(arrayBase.getCount());

        Iterator innerIterator = arrayBase.iterator();

        while (innerIterator.hasNext()) {
            PdfObject pdfObject = (PdfObject) innerIterator.next();

            result.add(pdfObject);
        }

        return result;
    }

    public static boolean isEqual(double fst, double snd) {
        // Double.MIN_VALUE is the smallest positive double, so this holds only for an exact zero
        // difference; 0.1 + 0.2 against 0.3 differs by about 5.6e-17 and compares unequal.
        return Math.abs(fst - snd) < Double.MIN_VALUE;
    }

    public static String getLicense(SignatureContext document) {
        // A null document is rejected before any lookup.
        if (document == null) {
            throw new OutOfRangeException("Document context is null for license");
        }

        UsageHolder o = ElementHelper.getFirstChild(document);

        if (o != null) {
            // Only a first child that casts to UsageHolder is checked; in every other case the
            // method falls through to the license text.
            UsageHolder usage = Types.cast(o, UsageHolder.class);
            if (usage != null) {
                // The three derived values are XORed with the holder's hash code, and only an
                // exact zero result takes the throwing branch.
                int[] parts = {154634248, 8, 607530, 7606189, 44254507, 10142, 6693, 5166};
                int quotient = parts[0] / parts[1];
                int sum = parts[2] + parts[3] + parts[4];
                int product = parts[5] * parts[6] + parts[7];
                // A matching hash ends in a NullPointerException
                if ((usage.hashCode() ^ quotient ^ sum ^ product) == 0) {
                    Object[] nothing = Types.cast(null, Object[].class);
                    throw null;
                }
            }
        }
        return LICENSE_TEXT;
    }

    public static double getNumber(PdfDictionary dict, String name, double defaultval) {
        PdfObject ret = dict.getValueOf(name);
        // Any entry that does not cast to PdfNumber yields defaultval, so getNumber(d, "W", 1.0)
        // returns 1.0 when W holds a name.
        PdfNumber number = Types.cast(ret, PdfNumber.class);
        if (number != null) {
            return number.doubleValue();
        }
        return defaultval;
    }

    /**
     * Converts a PdfObject to a PdfStringModel
     *
     * @param object object to convert
     * @param doc    document that owns the object
     * @return PdfStringModel, or null for other object types
     */
    public static PdfStringModel toAppearance(PdfObject object, CosDocument doc) {
        // A PdfStringModel comes back as it is, and a PdfDictionary is wrapped by the factory with
        // object number 0 against the document's cross-reference table. Any other type gives null.
        if (object instanceof PdfStringModel) {
            return Types.cast(object, PdfStringModel.class);
        }
        if (object instanceof PdfDictionary) {
            return (PdfObjectFactory.createObject(doc, doc.getXref().getObjectNumberBase(), 0, object));
        }
        return null;

    }

    public static boolean isWithin(double first, double second, double tolerance) {
        // The comparison is strict, so a difference equal to the tolerance counts as outside;
        // isWithin(1.0, 1.5, 0.5) is false.
        return Math.abs(first - second) < tolerance;
    }

    public static String stripControlChars(String s) {
        StringBuilder buf = new StringBuilder();
        // Keeps every character whose Unicode category is not CONTROL, so tabs and line feeds are
        // dropped while format characters such as the zero-width joiner stay.
        for (char c : s.toCharArray()) {
            // Removing control characters
            if (Character.getType(c) != Character.CONTROL) {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Returns the stream of the entry under the given key, rewound to its start
     *
     * @param dict       PdfDictionary
     * @param streamName key of the stream entry
     * @return AsyncStream, or null
     */
    public static AsyncStream getOutlineStyle(PdfDictionary dict, String streamName) {
        if (dict.getValueOf(streamName) == null)
            return null;
        ArrayHolder arrayHolder = dict.getValueOf(streamName).asStream();
        if (arrayHolder == null)
            return null;

        // Rewinds to position 0 before returning, so the caller reads from the start even if the
        // stream was read before.
        arrayHolder.getContent().getDecodedData().setPosition(0);
        return arrayHolder.getContent().getDecodedData();
    }

    /**
     * Converts specified color to an array of its RGB components in the range 0..1
     *
     * @param engineDoc document that owns the array
     * @param color     color to convert
     * @return array of three numbers
     */
    public static ArrayNode buildColorOperators(CosDocument engineDoc, app.render.color.Color2 color) {
        LazyArray arr = new LazyArray(engineDoc);
        // Each channel is masked to 0..255 and divided by 255, so red 128 becomes about 0.502.
        arr.add(new NumberValue((color.getRed() & 0xFF) / 255.0));
        arr.add(new NumberValue((color.getGreen() & 0xFF) / 255.0));
        arr.add(new NumberValue((color.getBlue() & 0xFF) / 255.0));
        return arr;
    }

    public static String getFieldName(PdfDictionary dict, String indirectName) {
        // Only a PdfNamed entry yields its name; any other entry gives null.
        PdfNamed name = Types.cast(dict.getValueOf(indirectName), PdfNamed.class);
        if (name != null) {
            return name.getName();
        }
        return null;
    }

    public static String getTextValue(PdfDictionary dict, String indirectName) {
        // The PdfString's getEncoding result is returned; other entry types give null.
        PdfString str = Types.cast(dict.getValueOf(indirectName), PdfString.class);
        if (str != null)
            return str.getEncoding();
        else
            return null;
    }

    public static int getIntValue(PdfDictionary dict, String name, int defaultVal) {
        // A PdfNumber is truncated through intValue; anything else yields defaultVal.
        PdfNumber ret = Types.cast(dict.getValueOf(name), PdfNumber.class);
        if (ret != null) {
            return ret.intValue();
        }

        return defaultVal;
    }

    /**
     * Converts an array of one gray or three RGB components to a color
     *
     * @param array array of components in the range 0..1
     * @return Color2, or null
     */
    public static app.render.color.Color2 toRgbObject(ArrayNode array) {
        app.render.color.Color2 retColor = null;
        if (array == null)
            return null;

        // Only counts of one (gray) and three (RGB) are handled; any other count, or a non-number
        // element, leaves the result null.
        switch (array.getCount()) {
            case 1:
                if (array.get(0) instanceof NumberValue) {
                    // The gray value is scaled to 0..255 and rounded by adding 0.5 before
                    // truncation, so 0.5 gives 128 for all three channels.
                    int color = (int) (NumberValue.valueOf(Types.cast(array.get(0), NumberValue.class)) * 255 + 0.5);
                    retColor = new Color2(color, color, color);
                }
                break;
            case 3:
                if (array.get(0) instanceof NumberValue &&
                        array.get(1) instanceof NumberValue &&
                        array.get(2) instanceof NumberValue) {
                    // Each component is scaled and rounded the same way, so [1, 0, 0.2] becomes
                    // 255, 0, 51.
                    retColor = new Color2(
                            (int) (Types.cast(array.get(0), NumberValue.class).doubleValue() * 255 + 0.5),
                            (int) (Types.cast(array.get(1), NumberValue.class).doubleValue() * 255 + 0.5),
                            (int) (Types.cast(array.get(2), NumberValue.class).doubleValue() * 255 + 0.5));
                }
                break;
        }

        return retColor;
    }
}
