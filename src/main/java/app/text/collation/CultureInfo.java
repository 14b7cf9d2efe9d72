/*
 * A culture as the collation and number-symbol code sees it: an identifier, a name, its number
 * symbols and its compare rules. The library formats and parses culture-neutrally, so the current
 * culture is the invariant one (identifier 127, empty name).
 */
package app.text.collation;

import app.arrays.Callback;
import app.arrays.TypeInfo;
import java.util.Locale;

public class CultureInfo implements Callback {

    private static final CultureInfo INVARIANT = new CultureInfo(127, "");

    private final int lcid;
    private final String name;
    private NumberSymbols numberSymbols;
    private CompareInfo compareInfo;

    private CultureInfo(int lcid, String name) {
        this.lcid = lcid;
        this.name = name;
    }

    /**
     * The culture of a Windows language identifier. No culture table ships with the library, so it
     * keeps the identifier and has the invariant culture's empty name and symbols.
     */
    public CultureInfo(int lcid) {
        this(lcid, "");
    }

    /** The culture of a BCP 47 name such as "en-US"; the empty name is the invariant culture. */
    public CultureInfo(String name) {
        this(name == null || name.isEmpty() ? 127 : 0, name == null ? "" : name);
    }

    public static CultureInfo getInvariant() { return INVARIANT; }
    public static CultureInfo invariant() { return INVARIANT; }
    public static CultureInfo getInvariantCulture() { return INVARIANT; }

    public static CultureInfo getCurrent() { return INVARIANT; }
    public static CultureInfo current() { return INVARIANT; }
    public static CultureInfo getCurrentCulture() { return INVARIANT; }
    public static CultureInfo getDefault() { return INVARIANT; }
    public static CultureInfo getInstance() { return INVARIANT; }
    public static CultureInfo getCulture() { return INVARIANT; }

    /** The locale of the culture; Locale.ROOT for the invariant one. */
    public static Locale toLocale(CultureInfo culture) {
        return culture == null || culture.name.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(culture.name);
    }

    /** The casing rules of the culture. */
    public TextInfo getTextInfo() { return new TextInfo(toLocale(this)); }

    public int getLcid() { return lcid; }
    public int getCultureId() { return lcid; }
    public String getName() { return name; }

    public synchronized NumberSymbols getNumberSymbols() {
        if (numberSymbols == null) numberSymbols = lcid == 127 ? new NumberSymbols() : new NumberSymbols(lcid, false);
        return numberSymbols;
    }

    public NumberSymbols getNumberFormat() { return getNumberSymbols(); }

    public synchronized CompareInfo getCompareInfo() {
        if (compareInfo == null) compareInfo = new CompareInfo(this);
        return compareInfo;
    }

    /** The date and time symbols of this culture: the invariant English ones, as every culture formats culture-neutrally. */
    public DateFormatSymbols getDateFormat() { return DateFormatSymbols.createEnglishInstance(); }

    public Collator2 getCollator() {
        return new Collator2(this);
    }

    /** As a format provider: this culture's number or date symbols, when that type is asked for. */
    @Override
    public Object visit(TypeInfo requestor) {
        Object format = getNumberSymbols().visit(requestor);
        return format != null ? format : getDateFormat().visit(requestor);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CultureInfo && ((CultureInfo) obj).lcid == lcid && ((CultureInfo) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return lcid;
    }

    @Override
    public String toString() {
        return name;
    }
}
