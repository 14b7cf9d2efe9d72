/*
 * Maps built-in type names to shared validator instances and normalizes whitespace for them;
 * subclasses implement parse and getPrimitiveKind. The static initializer creates one instance of
 * each built-in validator. findValidator then reaches an instance through a single KeywordTable
 * that holds both namespace strings and all the type names. Four names are recognized in the
 * second namespace and the rest in the first; any other pair yields null. normalize applies the
 * mode in the package-visible whiteSpace field, which starts at 0 and leaves values unchanged.
 */
package xpath.expr;

import app.array2.StringUtils2;
import css.values.ComponentLookup;
import css.keywords.KeywordTable;
import java.math.BigDecimal;
import java.math.BigInteger;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import psd.error.ArgumentException;

public abstract class DatatypeValidator {

    /**
     * The four characters treated as whitespace. They decide the early return in applyWhiteSpace
     * and serve as the separators for the split in mode 2.
     */
    private static char[] whiteSpaceChars;
    /**
     * Each validator below is one static instance shared by all lookups, so findValidator returns
     * the same object every time for a given name.
     */
    private static AnySimpleTypeValidatorImpl anySimpleTypeValidator;
    private static StringValidatorImpl stringValidator;
    private static NormalizedStringValidatorImpl normalizedStringValidator;
    private static TokenValidatorImpl tokenValidator;
    private static LanguageValidatorImpl languageValidator;
    private static NmtokenValidatorImpl nmtokenValidator;
    private static NmtokensValidatorImpl nmtokensValidator;
    private static NameValidatorImpl nameValidator;
    private static NcNameValidatorImpl ncNameValidator;
    private static IdValidatorImpl idValidator;
    private static IdrefValidatorImpl idrefValidator;
    private static IdrefsValidatorImpl idrefsValidator;
    private static EntityValidatorImpl entityValidator;
    private static EntitiesValidatorImpl entitiesValidator;
    private static NotationValidatorImpl notationValidator;
    private static DecimalValidatorImpl decimalValidator;
    private static IntegerValidatorImpl integerValidator;
    private static LongValidatorImpl longValidator;
    private static IntValidatorImpl intValidator;
    private static ShortValidatorImpl shortValidator;
    private static ByteValidatorImpl byteValidator;
    private static NonPositiveIntegerValidatorImpl nonPositiveIntegerValidator;
    private static NegativeIntegerValidatorImpl negativeIntegerValidator;
    private static NonNegativeIntegerValidatorImpl nonNegativeIntegerValidator;
    private static UnsignedLongValidatorImpl unsignedLongValidator;
    private static UnsignedIntValidatorImpl unsignedIntValidator;
    private static UnsignedShortValidatorImpl unsignedShortValidator;
    private static UnsignedByteValidatorImpl unsignedByteValidator;
    private static PositiveIntegerValidatorImpl positiveIntegerValidator;
    private static FloatValidatorImpl floatValidator;
    private static DoubleValidatorImpl doubleValidator;
    private static Base64BinaryValidatorImpl base64BinaryValidator;
    private static BooleanValidatorImpl booleanValidator;
    private static AnyUriValidatorImpl anyUriValidator;
    private static DurationValidatorImpl durationValidator;
    private static DateTimeValidatorImpl dateTimeValidator;
    private static DateValidatorImpl dateValidator;
    private static TimeValidatorImpl timeValidator;
    private static HexBinaryValidatorImpl hexBinaryValidator;
    private static QnameValidatorImpl qnameValidator;
    private static GYearMonthValidatorImpl gYearMonthValidator;
    private static GMonthDayValidatorImpl gMonthDayValidator;
    private static GYearValidatorImpl gYearValidator;
    private static GMonthValidatorImpl gMonthValidator;
    private static GDayValidatorImpl gDayValidator;
    private static AnyAtomicTypeValidatorImpl anyAtomicTypeValidator;
    private static UntypedAtomicValidatorImpl untypedAtomicValidator;
    private static DayTimeDurationValidatorImpl dayTimeDurationValidator;
    private static YearMonthDurationValidatorImpl yearMonthDurationValidator;
    /**
     * One table serves both lookups in findValidator. The switch cases there treat a string's
     * index as its position in the constructor list: the two namespaces are 0 and 1, and the type
     * names are 2 through 50.
     */
    private static final KeywordTable builtinTypeNames;
    /**
     * Per-instance scratch builder reused by applyWhiteSpace. Every path that writes to it clears
     * it before returning. Mode 2 depends on this, because it appends without clearing first.
     */
    private StringBuilder buffer;

    protected DatatypeValidator() {
        // Mode 0 reaches the default branch of applyWhiteSpace, so a validator that never changes
        // whiteSpace gets its values back unchanged from normalize.
        this.whiteSpace = 0;
        this.buffer = new StringBuilder();
    }

    static {
        whiteSpaceChars = new char[]{
                ' ', '\t', '\n', '\r'
        };
        // anySimpleType is the one validator obtained from a create factory rather than built with
        // new; IdentityMatcher also calls that factory.
        anySimpleTypeValidator = AnySimpleTypeValidatorImpl.create();
        stringValidator = new StringValidatorImpl();
        normalizedStringValidator = new NormalizedStringValidatorImpl();
        tokenValidator = new TokenValidatorImpl();
        languageValidator = new LanguageValidatorImpl();
        nmtokenValidator = new NmtokenValidatorImpl();
        nmtokensValidator = new NmtokensValidatorImpl();
        nameValidator = new NameValidatorImpl();
        ncNameValidator = new NcNameValidatorImpl();
        idValidator = new IdValidatorImpl();
        idrefValidator = new IdrefValidatorImpl();
        idrefsValidator = new IdrefsValidatorImpl();
        entityValidator = new EntityValidatorImpl();
        entitiesValidator = new EntitiesValidatorImpl();
        notationValidator = new NotationValidatorImpl();
        decimalValidator = new DecimalValidatorImpl();
        integerValidator = new IntegerValidatorImpl();
        longValidator = new LongValidatorImpl();
        intValidator = new IntValidatorImpl();
        shortValidator = new ShortValidatorImpl();
        byteValidator = new ByteValidatorImpl();
        nonPositiveIntegerValidator = new NonPositiveIntegerValidatorImpl();
        negativeIntegerValidator = new NegativeIntegerValidatorImpl();
        nonNegativeIntegerValidator = new NonNegativeIntegerValidatorImpl();
        unsignedLongValidator = new UnsignedLongValidatorImpl();
        unsignedIntValidator = new UnsignedIntValidatorImpl();
        unsignedShortValidator = new UnsignedShortValidatorImpl();
        unsignedByteValidator = new UnsignedByteValidatorImpl();
        positiveIntegerValidator = new PositiveIntegerValidatorImpl();
        floatValidator = new FloatValidatorImpl();
        doubleValidator = new DoubleValidatorImpl();
        base64BinaryValidator = new Base64BinaryValidatorImpl();
        booleanValidator = new BooleanValidatorImpl();
        anyUriValidator = new AnyUriValidatorImpl();
        durationValidator = new DurationValidatorImpl();
        dateTimeValidator = new DateTimeValidatorImpl();
        dateValidator = new DateValidatorImpl();
        timeValidator = new TimeValidatorImpl();
        hexBinaryValidator = new HexBinaryValidatorImpl();
        qnameValidator = new QnameValidatorImpl();
        gYearMonthValidator = new GYearMonthValidatorImpl();
        gMonthDayValidator = new GMonthDayValidatorImpl();
        gYearValidator = new GYearValidatorImpl();
        gMonthValidator = new GMonthValidatorImpl();
        gDayValidator = new GDayValidatorImpl();
        anyAtomicTypeValidator = new AnyAtomicTypeValidatorImpl();
        untypedAtomicValidator = new UntypedAtomicValidatorImpl();
        dayTimeDurationValidator = new DayTimeDurationValidatorImpl();
        yearMonthDurationValidator = new YearMonthDurationValidatorImpl();
        final String builtinUri1 = "http://www.w3.org/2001/XMLSchema";
        final String builtinUri2 = "http://www.w3.org/2003/11/xpath-datatypes";
        // Order matters here. The case labels in findValidator are positions in this list, so
        // inserting or moving a name shifts every label after it. For example, anySimpleType is at
        // 6 and gDay at 50.
        builtinTypeNames = new KeywordTable(builtinUri1, builtinUri2,
                "anyAtomicType", "untypedAtomic", "dayTimeDuration", "yearMonthDuration",
                "anySimpleType", "string", "normalizedString", "token", "language",
                "NMTOKEN", "NMTOKENS", "Name", "NCName", "ID", "IDREF", "IDREFS",
                "ENTITY", "ENTITIES", "NOTATION", "decimal", "integer", "long",
                "int", "short", "byte", "nonPositiveInteger", "negativeInteger",
                "nonNegativeInteger", "unsignedLong", "unsignedInt", "unsignedShort",
                "unsignedByte", "positiveInteger", "float", "double", "base64Binary",
                "boolean", "anyURI", "duration", "dateTime", "date", "time",
                "hexBinary", "QName", "gYearMonth", "gMonthDay", "gYear", "gMonth",
                "gDay");
    }

    /**
     * Splits the QName into its local part and namespace and defers to findValidator; name must
     * not be null.
     */
    static DatatypeValidator find(QName name) {
        return findValidator(name.getLocalPart(), name.getNamespace());
    }

    /**
     * Looks up the namespace first, then the local name in the same table. For example, string
     * under the XML Schema namespace gives 0 and then 7, which returns stringValidator. An unknown
     * namespace returns null without looking at the local part.
     */
    static DatatypeValidator findValidator(String localPart, String uri) {
        // index 0 is the XML Schema namespace, index 1 the XPath datatypes namespace
        int uriIndex = builtinTypeNames.lookup(uri);
        if (uriIndex == 0) {
            switch (builtinTypeNames.lookup(localPart)) {
                case 6:
                    return anySimpleTypeValidator;
                case 7:
                    return stringValidator;
                case 8:
                    return normalizedStringValidator;
                case 9:
                    return tokenValidator;
                case 10:
                    return languageValidator;
                case 11:
                    return nmtokenValidator;
                case 12:
                    return nmtokensValidator;
                case 13:
                    return nameValidator;
                case 14:
                    return ncNameValidator;
                case 15:
                    return idValidator;
                case 16:
                    return idrefValidator;
                case 17:
                    return idrefsValidator;
                case 18:
                    return entityValidator;
                case 19:
                    return entitiesValidator;
                case 20:
                    return notationValidator;
                case 21:
                    return decimalValidator;
                case 22:
                    return integerValidator;
                case 23:
                    return longValidator;
                case 24:
                    return intValidator;
                case 25:
                    return shortValidator;
                case 26:
                    return byteValidator;
                case 27:
                    return nonPositiveIntegerValidator;
                case 28:
                    return negativeIntegerValidator;
                case 29:
                    return nonNegativeIntegerValidator;
                case 30:
                    return unsignedLongValidator;
                case 31:
                    return unsignedIntValidator;
                case 32:
                    return unsignedShortValidator;
                case 33:
                    return unsignedByteValidator;
                case 34:
                    return positiveIntegerValidator;
                case 35:
                    return floatValidator;
                case 36:
                    return doubleValidator;
                case 37:
                    return base64BinaryValidator;
                case 38:
                    return booleanValidator;
                case 39:
                    return anyUriValidator;
                case 40:
                    return durationValidator;
                case 41:
                    return dateTimeValidator;
                case 42:
                    return dateValidator;
                case 43:
                    return timeValidator;
                case 44:
                    return hexBinaryValidator;
                case 45:
                    return qnameValidator;
                case 46:
                    return gYearMonthValidator;
                case 47:
                    return gMonthDayValidator;
                case 48:
                    return gYearValidator;
                case 49:
                    return gMonthValidator;
                case 50:
                    return gDayValidator;
                default:
                    return null;
            }
        } else if (uriIndex == 1) {
            // Only positions 2 to 5 belong to this namespace. For example, string here looks up as
            // 7, has no case and returns null.
            switch (builtinTypeNames.lookup(localPart)) {
                case 2:
                    return anyAtomicTypeValidator;
                case 3:
                    return untypedAtomicValidator;
                case 4:
                    return dayTimeDurationValidator;
                case 5:
                    return yearMonthDurationValidator;
                default:
                    return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Reads this instance's whiteSpace field, not the value returned by getWhiteSpace.
     */
    final String normalize(String value) {
        return applyWhiteSpace(value, whiteSpace);
    }

    /**
     * The base class always reports 0, whatever the whiteSpace field holds.
     */
    public int getWhiteSpace() {
        return 0;
    }

    public abstract Object parse(String value, TextCodec codec,
                                 StringTransform transform);

    /**
     * Package-visible mode read by normalize. With 1, tab, newline and carriage return become
     * spaces; with 2, whitespace is also collapsed and trimmed; any other value leaves the text as
     * is.
     */
    int whiteSpace;

    public abstract int getPrimitiveKind();

    static final BigInteger MIN_LONG = BigInteger.valueOf(Long.MIN_VALUE);
    static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);
    static final BigInteger MAX_UNSIGNED_LONG = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

    /**
     * The error for text that is not a value of the named type.
     */
    static ArgumentException invalid(String value, String typeName) {
        return new ArgumentException(StringUtils2.concatStrings("'", value, "' is an invalid ", typeName, "."));
    }

    /**
     * The items of a list type: the collapsed text split at its spaces; an empty list is invalid.
     */
    static String[] splitList(String value) {
        if (value.length() == 0) {
            throw invalid(value, "list");
        }
        return value.split(" ");
    }

    /**
     * A whole number with an optional sign, checked against the bounds that are not null.
     */
    static BigInteger parseInteger(String value, BigInteger min, BigInteger max, String typeName) {
        if (!value.matches("[+-]?[0-9]+")) {
            throw invalid(value, typeName);
        }
        BigInteger result = new BigInteger(value.startsWith("+") ? value.substring(1) : value);
        if ((min != null && result.compareTo(min) < 0) || (max != null && result.compareTo(max) > 0)) {
            throw invalid(value, typeName);
        }
        return result;
    }

    /**
     * A decimal number such as -1.5 or .5; an exponent is not allowed.
     */
    static BigDecimal parseDecimal(String value) {
        if (!value.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)")) {
            throw invalid(value, "decimal");
        }
        return new BigDecimal(value.startsWith("+") ? value.substring(1) : value);
    }

    /**
     * A number with an optional exponent, or INF, -INF or NaN.
     */
    static double parseDouble(String value, String typeName) {
        if ("INF".equals(value)) {
            return Double.POSITIVE_INFINITY;
        }
        if ("-INF".equals(value)) {
            return Double.NEGATIVE_INFINITY;
        }
        if ("NaN".equals(value)) {
            return Double.NaN;
        }
        if (!value.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?")) {
            throw invalid(value, typeName);
        }
        return Double.parseDouble(value);
    }

    /**
     * A date or time value whose fields make it the expected kind, such as a date without a time.
     */
    static XMLGregorianCalendar parseCalendar(String value, javax.xml.namespace.QName kind, String typeName) {
        try {
            XMLGregorianCalendar result = DatatypeFactory.newInstance().newXMLGregorianCalendar(value);
            if (!kind.equals(result.getXMLSchemaType())) {
                throw invalid(value, typeName);
            }
            return result;
        } catch (IllegalArgumentException | IllegalStateException | DatatypeConfigurationException e) {
            throw invalid(value, typeName);
        }
    }

    /**
     * A duration: kind 0 any, 1 days to seconds only, 2 years and months only.
     */
    static Duration parseDuration(String value, int kind, String typeName) {
        try {
            DatatypeFactory factory = DatatypeFactory.newInstance();
            switch (kind) {
                case 1:
                    return factory.newDurationDayTime(value);
                case 2:
                    return factory.newDurationYearMonth(value);
                default:
                    return factory.newDuration(value);
            }
        } catch (IllegalArgumentException | UnsupportedOperationException | DatatypeConfigurationException e) {
            throw invalid(value, typeName);
        }
    }

    /**
     * Bytes written as pairs of hex digits.
     */
    static byte[] parseHex(String value) {
        if (value.length() % 2 != 0) {
            throw invalid(value, "hexBinary");
        }
        byte[] result = new byte[value.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(value.charAt(2 * i), 16);
            int low = Character.digit(value.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw invalid(value, "hexBinary");
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    /**
     * prefix:local or local, with the prefix resolved to its namespace; an unbound prefix is an
     * error.
     */
    static QName parseQName(String value, StringTransform namespaces) {
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? StringUtils2.Empty : value.substring(0, colon);
        String local = colon < 0 ? value : value.substring(colon + 1);
        if (!AcroFont.isNCName(local) || (colon >= 0 && !AcroFont.isNCName(prefix))) {
            throw invalid(value, "QName");
        }
        String uri = namespaces != null ? namespaces.transform(prefix) : null;
        if (uri == null) {
            if (prefix.length() > 0) {
                throw new ArgumentException(StringUtils2.concatStrings("Namespace prefix '", prefix, "' is not defined."));
            }
            uri = StringUtils2.Empty;
        }
        return new QName(prefix, local, uri);
    }

    /**
     * When value holds none of the four whitespace characters, value itself is returned whatever
     * the mode, and the buffer is never touched.
     */
    final String applyWhiteSpace(String value, int whiteSpace) {
        if (StringUtils2.indexOfAny(value, whiteSpaceChars) < 0) {
            return value;
        }

        switch (whiteSpace) {
            // Replace mode: each tab, newline or carriage return becomes one space, so the length
            // is kept. For example, a, tab, b, newline becomes a, space, b, space.
            case 1:
                buffer.setLength(0);
                buffer.append(value);

                int i = 0;
                while (i < buffer.length()) {
                    char c = buffer.charAt(i);
                    switch (c) {
                        case '\t':
                        case '\n':
                        case '\r':
                            buffer.setCharAt(i, ' ');
                            break;
                    }
                    i++;
                }
                // The result is taken before the buffer is cleared, so the next call starts with
                // an empty buffer.
                String rs = buffer.toString();
                buffer.setLength(0);
                return rs;
            // Collapse mode: trim, split on whitespace, join the non-empty pieces with single
            // spaces, then trim again. For example, space a tab tab b space trims to a tab tab b,
            // splits into a, empty and b, and comes out as a b.
            case 2:
                value = StringUtils2.trim(value);
                String[] frag = StringUtils2.splitChars(value, whiteSpaceChars);
                int j = 0;
                while (j < frag.length) {
                    String fv = frag[j];
                    // Adjacent whitespace characters produce empty fragments; skipping them is
                    // what turns each run into a single space.
                    if (!"".equals(fv)) {
                        buffer.append(fv);
                        buffer.append(" ");
                    }


                    j++;
                }

                String re = buffer.toString();
                buffer.setLength(0);
                // The final trim removes the separator appended after the last fragment.
                return StringUtils2.trim(re);
            // Mode 0 and any unrecognized mode return the value untouched.
            default:
                return value;
        }
    }
}
