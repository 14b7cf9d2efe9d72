/*
 * A culture: the number formats and string comparison rules of a language and region. The
 * library formats and parses culture-neutrally, so the current culture is the invariant one
 * (identifier 127, empty name) unless a caller creates another by name.
 */
package lib.core.common.ported.system.runtime.calendars;

import app.array2.Invocable;
import app.array2.TypeBase;
import java.util.Locale;

public class CallContext implements Invocable {

    private static final CallContext INVARIANT = new CallContext(127, "");

    private final int lcid;
    private final String name;
    private NumberFormatInfo numberFormat;
    private CollationComparer comparer;
    private CultureTextInfo textInfo;

    private CallContext(int lcid, String name) {
        this.lcid = lcid;
        this.name = name;
    }

    /** The culture of a BCP 47 name such as "en-US"; the empty name is the invariant culture. */
    public CallContext(String name) {
        this(name == null || name.isEmpty() ? 127 : 0, name == null ? "" : name);
    }

    public static CallContext create(String name) {
        return name == null || name.isEmpty() ? INVARIANT : new CallContext(name);
    }

    /** The current culture. */
    public static CallContext create() {
        return getCurrent();
    }

    public static CallContext fromLocale(Locale locale) {
        return create(locale == null || locale.equals(Locale.ROOT) ? "" : locale.toLanguageTag());
    }

    public static Locale toLocale(CallContext culture) {
        return culture == null || culture.name.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(culture.name);
    }

    public static CallContext getInvariant() { return INVARIANT; }
    public static CallContext invariant() { return INVARIANT; }
    public static CallContext getInvariantCulture() { return INVARIANT; }
    public static CallContext invariantCulture() { return INVARIANT; }

    public static CallContext getCurrent() { return INVARIANT; }
    public static CallContext current() { return INVARIANT; }
    public static CallContext getCurrentCulture() { return INVARIANT; }
    public static CallContext getCurrentUICulture() { return INVARIANT; }
    public static CallContext getCulture() { return INVARIANT; }
    public static CallContext getDefault() { return INVARIANT; }
    public static CallContext getNode() { return INVARIANT; }
    public static CallContext getFormatProvider() { return INVARIANT; }
    public static CallContext getProvider() { return INVARIANT; }

    public String getName() { return name; }
    public int getLcid() { return lcid; }
    /** The culture identifier, as getLcid. */
    public int getEnumValue() { return lcid; }
    public boolean isNeutralCulture() { return false; }

    /** The number formats of this culture. */
    public synchronized NumberFormatInfo findState() {
        if (numberFormat == null) numberFormat = new NumberFormatInfo();
        return numberFormat;
    }

    public NumberFormatInfo getNumberFormat() { return findState(); }

    /** The date and time symbols of this culture: the invariant ones, as every culture formats culture-neutrally. */
    public DateSymbols getDateSymbols() { return DateSymbols.getInstance(); }

    public synchronized CollationComparer getComparer() {
        if (comparer == null) comparer = new CollationComparer(toLocale(this));
        return comparer;
    }

    public CollationComparer getCompareInfo() { return getComparer(); }

    /**
     * The casing rules of this culture. Its data record holds the invariant code pages (ANSI 1252,
     * OEM 437, Mac 10000, EBCDIC 37) and ',' as the list separator.
     */
    public synchronized CultureTextInfo getTextInfo() {
        if (textInfo == null)
            textInfo = new CultureTextInfo(this, lcid, new CultureTextInfo.TextInfoData(1252, 437, 10000, 37, ','));
        return textInfo;
    }

    /** As a format provider: the number formats when those are asked for, else nothing. */
    @Override
    public Object evaluate(TypeBase targetType) {
        return targetType != null && targetType.getRuntimeClass() == NumberFormatInfo.class ? findState() : null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CallContext && ((CallContext) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
