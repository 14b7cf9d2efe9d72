/*
 * Models one parenthesised media feature and picks the subclass for a feature name. Both factories
 * lower-case the name, look up its index in a fixed keyword table and map that index to a
 * subclass, returning null for unknown names. Subclasses pass the original name and an optional
 * value to the protected constructor. Rendering writes the name back, followed by the value's
 * description when a value is present.
 */
package css.mediaquery.condition;

import app.encoding.TextBuilder;
import app.model.node.CodedItem;
import app.scripting.values.ArrayValue;
import app.scripting.values.BaseValue;
import app.scripting.values.BoolValue;
import app.scripting.values.ComponentHolder;
import app.scripting.values.ComponentValue;
import app.scripting.values.DefaultValue;
import app.scripting.values.FloatValue;
import app.scripting.values.FontParseError;
import app.scripting.values.IntValue;
import app.scripting.values.ListValue;
import app.scripting.values.LookupValue;
import app.scripting.values.NamedValue;
import app.scripting.values.NumberValue;
import app.scripting.values.ObjectValue;
import app.scripting.values.PointValue;
import app.scripting.values.RadiusValue;
import app.scripting.values.RecordValue;
import app.scripting.values.ResolverValue;
import app.scripting.values.ResultHolder;
import app.scripting.values.ShortValue;
import app.scripting.values.SimpleValue;
import app.scripting.values.SpeedValue;
import app.scripting.values.StringValue;
import app.scripting.values.TextValue;
import app.scripting.values.ValueFactory;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;

public abstract class MediaFeature extends Condition
{
    /**
     * Order matters here: each keyword's position is its switch case in create and
     * createWithoutValue, so inserting or reordering entries changes which subclass a name
     * produces.
     */
    private static final KeywordTable FEATURE_NAMES = new KeywordTable("color", "color-index", "monochrome", "grid", "width", "min-width", "max-width", "height", "min-height", "max-height", "device-width", "min-device-width", "max-device-width", "device-height", "min-device-height", "max-device-height", "orientation", "aspect-ratio", "device-aspect-ratio", "min-color", "max-color", "resolution", "min-resolution", "max-resolution", "scan");

    /**
     * Kept as the caller spelled it, not lower-cased, so render echoes the original spelling.
     */
    private String name;
    /**
     * Null when no value was supplied, in which case render leaves out the colon part.
     */
    private CodedItem value;

    /**
     * Matching ignores case: "Min-Width" becomes "min-width", index 5, giving a ListValue that
     * keeps "Min-Width" and the value. A name missing from the table falls to the default and
     * returns null, so callers must handle that result.
     */
    public static MediaFeature create(String featureName, CodedItem value) {
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(featureName))) {
            case 00:
                return new StringValue(featureName, value);
            case 01:
                return new DefaultValue(featureName, value);
            case 02:
                return new NamedValue(featureName, value);
            case 03:
                return new IntValue(featureName, value);
            case 04:
                return new ComponentHolder(featureName, value);
            case 05:
                return new ListValue(featureName, value);
            case 06:
                return new ArrayValue(featureName, value);
            case 07:
                return new ResultHolder(featureName, value);
            case 8:
                return new ShortValue(featureName, value);
            case 9:
                return new NumberValue(featureName, value);
            case 10:
                return new SimpleValue(featureName, value);
            case 11:
                return new TextValue(featureName, value);
            case 12:
                return new ValueFactory(featureName, value);
            case 13:
                return new BaseValue(featureName, value);
            case 14:
                return new RecordValue(featureName, value);
            case 15:
                return new ObjectValue(featureName, value);
            case 16:
                return new ResolverValue(featureName, value);
            case 17:
                return new PointValue(featureName, value);
            case 18:
                return new FontParseError(featureName, value);
            case 19:
                return new BoolValue(featureName, value);
            case 20:
                return new ComponentValue(featureName, value);
            case 21:
                return new RadiusValue(featureName, value);
            case 22:
                return new SpeedValue(featureName, value);
            case 23:
                return new FloatValue(featureName, value);
            case 24:
                return new LookupValue(featureName, value);
            default:
                return null;
        }
    }

    /**
     * Only the first four keywords (color, color-index, monochrome, grid) can be built without a
     * value; every other name, including known ones such as width, returns null.
     */
    public static MediaFeature createWithoutValue(String featureName) {
        switch (FEATURE_NAMES.indexOf(StringUtils2.toLower(featureName))) {
            case 00:
                return new StringValue(featureName);
            case 01:
                return new DefaultValue(featureName);
            case 02:
                return new NamedValue(featureName);
            case 03:
                return new IntValue(featureName);
        }
        return null;
    }

    /**
     * Private, so it runs only when the protected constructor below chains to it.
     */
    private MediaFeature(String featureName) {
        name = featureName;
    }

    protected MediaFeature(String featureName, CodedItem featureValue) {
        this(featureName);
        value = featureValue;
    }

    @Override
    public String render() {
        // Example: name "color" with no value renders "(color)"; with a value, the value's
        // description takes the place of the placeholder, giving "(color: " plus the description
        // and ")".
        TextBuilder textBuilder = new TextBuilder();
        textBuilder.append("(");
        textBuilder.append(name);
        if (value != null) {
            textBuilder.appendFormat(": {0}", value.describe());
        }
        textBuilder.append(")");
        return textBuilder.toString();
    }
}
