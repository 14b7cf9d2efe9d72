/*
 * Default datatype whose shared instance is returned by getInstance. It parses values as plain
 * strings, measures length in chars, and reports a fixed type id, arity, tag and comparison kind.
 * The protected constructor lets subclasses reuse these defaults.
 */
package xml.schema.model;

public class BaseValue extends DatatypeBase {
    private static BaseValue INSTANCE = new BaseValue();

    static int LOW_MASK = 63;
    static int MID_MASK = 40;
    static int HIGH_MASK = 1016;
    static int FULL_MASK = 4088;

    private static char[] WHITESPACE_CHARS = new char[] {' '};

    protected BaseValue() {
    }

    /**
     * Returns the wrapped content of an app.collect.Value, and any other object unchanged.
     */
    protected static Object unwrap(Object value) {
        return (value instanceof app.collect.Value) ? ((app.collect.Value) value).getValue() : value;
    }

    public static BaseValue getInstance() {
        return INSTANCE;
    }

    @Override
    public int getTypeId() {
        return 12;
    }

    int getTag() {
        return ValueTags.DEFAULT;
    }

    @Override
    public int getArity() {
        return 10;
    }

    int compareKind(Object o1, Object o2) {
        return 2;
    }

    final String[] splitWhitespace(String value) {
        return app.arrays.StringHelper.splitAll(applyWhitespaceMode(value, 2), WHITESPACE_CHARS);
    }
    @Override
    public Object parseValue(String value, StringTranslator nameSource, Context2 context) {
        return parseString(value);
    }

    int lengthOf(String value) {
        return value.length();
    }
}
