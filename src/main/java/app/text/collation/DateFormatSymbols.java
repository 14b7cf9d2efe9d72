/*
 * Holds the names and format patterns used to render dates: weekday and month names, era names,
 * AM/PM markers, separators, a set of date and time patterns, and calendar settings. Instances
 * start from English defaults and can be duplicated by get2. makeReadOnlyCopy marks such a
 * duplicate as frozen, after which most setters throw InvalidStateException. Callers get an
 * instance through getInstance, which first asks a Callback to supply one through visit and
 * otherwise falls back to the default instance. Array getters return copies, the Raw getters
 * return the stored arrays, and calendar data is loaded from calendarType on first use.
 */
package app.text.collation;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.ArrayUtils;
import app.arrays.Callback;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.TypeInfo;
import app.arrays.ValueProvider;
import app.codec.config.CultureDataLoader;
import app.collect.Types;

import java.util.Arrays;
import java.util.HashMap;

public final class DateFormatSymbols implements ValueProvider, Callback, Cloneable {

    /**
     * Shared message for every setter or check that rejects a change on a read-only instance.
     */
    private static String readOnlyMessage = "This instance is read only";
    /**
     * Lazily filled by createEnglishInstance and returned on every later call, so all callers
     * share one read-only object.
     */
    private static DateFormatSymbols cachedInstance;
    private static String[] defaultShortWeekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static String[] defaultWeekdays = new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday" };

    /**
     * Month tables have 13 entries: twelve names plus a trailing empty string, which matches the
     * length of 13 that checkMonthNames demands.
     */
    private static String[] defaultShortMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec", "" };
    private static String[] defaultMonths = new String[] { "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December", "" };
    private static String[] defaultShortestWeekdays = new String[] { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

    /**
     * Stays null until getCalendarData loads it from calendarType or setCalendarData supplies a
     * value.
     */
    private CalendarRule calendarData = null;;

    private HashMap<Character, String[]> zoneStrings;

    /**
     * Once true, the guarded setters throw. Only makeReadOnlyCopy sets it, and get2 clears it on
     * the copies it makes.
     */
    private boolean readOnly = false;

    private int calendarType;

    /**
     * Day index 0..6, enforced by setFirstDayOfWeek. With the default tables, 0 names Sunday.
     */
    private int firstDayOfWeek = 0;
    private int minimalDaysInFirstWeek;

    /**
     * Pattern lists with several choices each. Only createEnglishInstance fills them, and besides
     * that only hashCode reads them.
     */
    private String[] shortDatePatterns;
    private String[] longDatePatterns;
    private String[] shortTimePatterns;
    private String[] longTimePatterns;
    private String[] monthDayPatterns;
    private String[] yearMonthPatterns;

    private String[] customZoneNames;
    private String[] eraNames;
    private String[] shortEraNames;
    private String amMarker = "AM";
    private String pmMarker = "PM";
    private String dateSeparator = "/";
    private String timeSeparator = ":";
    private String shortDatePattern = "MM/dd/yyyy";
    private String longDatePattern = "dddd, dd MMMM yyyy";
    private String shortTimePattern = "HH:mm";
    private String longTimePattern = "HH:mm:ss z";
    private String monthDayPattern = "MMMM dd";
    private String yearMonthPattern = "MMMM, yyyy";
    private String fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
    private String rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    private String isoDatePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    private String utcDateTimePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";

    /**
     * Starts pointing at the shared static tables. Setters replace the reference rather than
     * writing into it, so the defaults are never changed through an instance.
     */
    private String[] shortWeekdays = defaultShortWeekdays;
    private String[] weekdays = defaultWeekdays;
    private String[] months;
    private String[] shortMonths;
    private String[] standaloneMonths;
    private String[] shortStandaloneMonths;
    private String[] shortestWeekdays;

    public DateFormatSymbols() {
        this(false);
    }

    /**
     * The short and standalone month fields start out sharing one static array each. An array
     * obtained from getShortStandaloneMonthsRaw is therefore the same object as the short months
     * until a setter replaces one of them.
     */
    DateFormatSymbols(boolean dummy) {
        this.shortStandaloneMonths = defaultShortMonths;
        this.months = defaultMonths;
        this.shortMonths = this.shortStandaloneMonths;
        this.standaloneMonths = this.months;
        this.shortestWeekdays = defaultShortestWeekdays;
    }

    /**
     * A null callback, or one whose visit returns null for this type, leads to the default
     * instance. A DateFormatSymbols passed as the callback returns itself through visit.
     */
    public static DateFormatSymbols getInstance(Callback callback) {
        if (callback != null) {
            DateFormatSymbols dateSymbols = (DateFormatSymbols) callback.visit(Types.typeOf(DateFormatSymbols.class));
            if (dateSymbols != null) {
                return dateSymbols;
            }
        }

        return DateFormatSymbols.getDefaultInstance();
    }

    /**
     * The checks run in a fixed order: read-only state, then null array, then a length of exactly
     * 7, then null elements. For example, {"Sun", null, "Tue", ...} fails with "Element at index 1
     * is null".
     */
    private void checkWeekdayNames(String[] names) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (names == null) {
            throw new NullArgumentException();
        } else if (names.length != 7) {
            throw new OutOfRangeException("An array with exactly 7 elements is required");
        } else {
            int index = ArrayUtils.indexOf(names, null, 0, names.length);
            if (index >= 0) {
                throw new NullArgumentException(
                        StringHelper.formatMessage("Element at index {0} is null", Integer.valueOf(index)));
            }
        }
    }

    /**
     * Same order of checks as for weekday names, but the array must hold exactly 13 entries,
     * matching the twelve months plus the trailing empty slot of the defaults.
     */
    private void checkMonthNames(String[] names) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (names == null) {
            throw new NullArgumentException();
        } else if (names.length != 13) {
            throw new OutOfRangeException("An array with exactly 13 elements is required");
        } else {
            int index = ArrayUtils.indexOf(names, null, 0, names.length);
            if (index >= 0) {
                throw new NullArgumentException(
                        StringHelper.formatMessage("Element at index {0} is null", Integer.valueOf(index)));
            }
        }
    }

    /**
     * Delegates entirely to the current culture; no caching happens here.
     */
    public static DateFormatSymbols getDefaultInstance() {
        return CultureInfo.getCurrent().getDateFormat();
    }

    /**
     * get2 builds a fully writable duplicate, and only then is the flag set. Setting it first
     * would make the setters inside get2 throw. The source instance is left writable.
     */
    public static DateFormatSymbols makeReadOnlyCopy(DateFormatSymbols src) {
        DateFormatSymbols dest = (DateFormatSymbols) src.get2();
        dest.readOnly = true;
        return dest;
    }

    /**
     * The pattern lists are written straight to the fields after the instance is already
     * read-only, because the guarded setters would throw at that point. The instance is cached
     * before those fields are filled.
     */
    public static DateFormatSymbols createEnglishInstance() {
        if (DateFormatSymbols.cachedInstance == null) {
            DateFormatSymbols instance = makeReadOnlyCopy(new DateFormatSymbols());
            cachedInstance = instance;
            instance.shortDatePatterns = new String[] { "MM/dd/yyyy" };
            instance.longDatePatterns = new String[] { "dddd, dd MMMM yyyy" };
            instance.longTimePatterns = new String[] { "HH:mm:ss" };
            instance.shortTimePatterns = new String[] { "HH:mm", "hh:mm tt", "H:mm", "h:mm tt" };
            instance.monthDayPatterns = new String[] { "MMMM dd" };
            instance.yearMonthPatterns = new String[] { "yyyy MMMM" };
        }

        return cachedInstance;
    }

    /**
     * Returns null for null input. An empty array is returned as is, since a zero-length array has
     * no elements to change. Otherwise the copy is shallow, which is enough because String is
     * immutable.
     */
    private static String[] copyArray(String[] src) {
        if (src == null) {
            return null;
        }
        int length = src.length;
        if (length == 0) {
            return src;
        }
        String[] dest = new String[length];
        System.arraycopy(src, 0, dest, 0, length);
        return dest;
    }

    public final int getMinimalDaysInFirstWeek() {
        return minimalDaysInFirstWeek;
    }

    /**
     * No range check, unlike setFirstDayOfWeek; any int, including zero or a negative value, is
     * stored.
     */
    public final void setMinimalDaysInFirstWeek(int value) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        minimalDaysInFirstWeek = value;
    }

    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public final void setFirstDayOfWeek(int value) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }
        // Accepts 0 through 6 only. For example, 7 or -1 throws ArgumentOutOfRangeException and
        // leaves the field unchanged.
        if (value >= 0 && value <= 6) {
            firstDayOfWeek = value;
            return;
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    public final String getTimeSeparator() {
        return timeSeparator;
    }

    /**
     * Used by getInstance as the Callback side. It answers with this object only when the
     * requested type is DateFormatSymbols or one of its subtypes, and otherwise returns null.
     */
    @Override
    public final Object visit(TypeInfo destType) {
        if (!destType.isInstanceOf(Types.typeOf(DateFormatSymbols.class))) {
            return null;
        }
        return this;
    }

    public final void setIsoDatePattern(String pattern) {
        isoDatePattern = pattern;
    }

    public final String[] getCustomZoneNames() {
        return customZoneNames != null ? copyArray(customZoneNames) : null;
    }

    public final String getAmMarker() {
        return amMarker;
    }

    /**
     * Builds a writable duplicate through the public setters, which works because the fresh object
     * is not read-only. The getters already return copies, so setters that keep the passed array,
     * such as setShortMonths and setStandaloneMonths, still receive an array the source does not
     * share. Era names are copied only when present, so null stays null instead of becoming the
     * "A.D."/"AD" fallback. The zone map is copied into a new HashMap, but the String[] values
     * inside it are shared.
     */
    @Override
    public final Object getValue() { return get2(); }

    public final Object get2() {
        DateFormatSymbols dest = new DateFormatSymbols(false);
        dest.setMinimalDaysInFirstWeek(this.getMinimalDaysInFirstWeek());
        dest.setFirstDayOfWeek(this.getFirstDayOfWeek());
        if (this.eraNames != null) {
            dest.setEraNames(this.eraNames);
        }

        if (this.shortEraNames != null) {
            dest.setShortEraNames(this.shortEraNames);
        }

        dest.setShortWeekdays(this.getShortWeekdays());
        dest.setShortMonths(this.getShortMonths());
        dest.setShortStandaloneMonths(this.getShortStandaloneMonths());
        dest.setWeekdays(this.getWeekdays());
        dest.setStandaloneMonths(this.getStandaloneMonths());
        dest.setMonths(this.getMonths());
        dest.setShortestWeekdays(this.getShortestWeekdays());
        dest.setAmMarker(this.getAmMarker());
        dest.setPmMarker(this.getPmMarker());
        dest.setDateSeparator(this.getDateSeparator());
        dest.setTimeSeparator(this.getTimeSeparator());
        dest.setFullDateTimePattern(this.getFullDateTimePattern());
        dest.setLongDatePattern(this.getLongDatePattern());
        dest.setLongTimePattern(this.getLongTimePattern());
        dest.setShortDatePattern(this.getShortDatePattern());
        dest.setShortTimePattern(this.getShortTimePattern());
        dest.setRfc1123Pattern(this.getRfc1123Pattern());
        dest.setUtcDateTimePattern(this.getUtcDateTimePattern());
        dest.setIsoDatePattern(this.getIsoDatePattern());
        dest.setMonthDayPattern(this.getMonthDayPattern());
        dest.setYearMonthPattern(this.getYearMonthPattern());
        dest.setCustomZoneNames(this.getCustomZoneNames());
        if (this.zoneStrings != null) {
            dest.setZoneStrings(new HashMap<Character, String[]>(this.zoneStrings));
        }

        dest.setCalendarType(this.getCalendarType());
        // getCalendarData loads the source's calendar data if the source has none yet, so the copy
        // always receives a non-null value and setCalendarData's null check passes.
        dest.setCalendarData(this.getCalendarData());
        // Redundant with the constructor's default, but it makes clear that a copy of a read-only
        // instance is writable again.
        dest.readOnly = false;
        return dest;
    }

    public final String[] getShortWeekdays() {
        return copyArray(this.getShortWeekdaysRaw());
    }

    public final void setCustomZoneNames(String[] names) {
        customZoneNames = names;
    }

    public final String getRoundTripPattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }

    /**
     * Zero-based: 0..6 maps directly to the array. For example, index 0 gives "Sun" with the
     * defaults.
     */
    public final String getShortWeekday(int index) {
        if (index >= 0 && index <= 6) {
            return this.shortWeekdays[index];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * One-based: 1..13 maps to slots 0..12. For example, index 1 gives "Jan" and index 13 gives
     * the empty trailing entry with the defaults. An index of 0 throws.
     */
    public final String getShortStandaloneMonth(int index) {
        if (index > 0 && index <= 13) {
            return this.shortStandaloneMonths[index - 1];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    public final String[] getShortestWeekdays() {
        return copyArray(shortestWeekdays);
    }

    /**
     * Reads the months array through getShortestWeekdaysRaw, which returns this.months, and hands
     * back a copy.
     */
    public final String[] getMonths() {
        return copyArray(this.getShortestWeekdaysRaw());
    }

    public final void setDateSeparator(String separator) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (separator == null) {
            throw new NullArgumentException();
        }

        dateSeparator = separator;
    }

    /**
     * The array is stored as passed, not copied, so later changes by the caller show through this
     * instance.
     */
    public final void setStandaloneMonths(String[] names) {
        this.checkMonthNames(names);
        this.standaloneMonths = names;
    }

    public final void setYearMonthPattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        yearMonthPattern = pattern;
    }

    /**
     * A null or empty argument installs the single name "AD" instead of leaving the field empty. A
     * non-empty array is copied.
     */
    public final void setShortEraNames(String[] names) {
        if (names != null && names.length > 0) {
            shortEraNames = copyArray(names);
        } else {
            shortEraNames = new String[] { "AD" };
        }
    }

    public final String getShortDatePattern() {
        return shortDatePattern;
    }

    /**
     * One-based like getShortStandaloneMonth. For example, getMonth(12) reads months[11], which is
     * "December" with the defaults.
     */
    public final String getMonth(int index) {
        if (index > 0 && index <= 13) {
            return this.months[index - 1];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    public final String getYearMonthPattern() {
        return yearMonthPattern;
    }

    /**
     * Validated by checkMonthNames first, so a read-only instance throws before anything is
     * stored. The array is copied.
     */
    public final void setMonths(String[] names) {
        this.checkMonthNames(names);
        this.months = copyArray(names);
    }

    public final void setPmMarker(String marker) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (marker == null) {
            throw new NullArgumentException();
        }

        pmMarker = marker;
    }

    public final int getCalendarType() {
        return calendarType;
    }

    public final String getIsoDatePattern() {
        return isoDatePattern;
    }

    public final void setShortStandaloneMonths(String[] names) {
        this.checkMonthNames(names);
        this.shortStandaloneMonths = copyArray(names);
    }

    // Allocate the calendar information only when needed
    public final CalendarRule getCalendarData() {
        if (calendarData == null) {
            calendarData = CultureDataLoader.getCalendar(calendarType);
        }
        return calendarData;
    }

    /**
     * Returns the stored array itself; writes into it change this instance even when it is
     * read-only.
     */
    public final String[] getWeekdaysRaw() {
        return this.weekdays;
    }

    public final String[] getShortStandaloneMonthsRaw() {
        return this.shortStandaloneMonths;
    }

    public final String[] getShortStandaloneMonths() {
        return copyArray(this.getShortStandaloneMonthsRaw());
    }

    public final String getMonthDayPattern() {
        return monthDayPattern;
    }

    /**
     * Compares the calendar type, week settings, name arrays by content, markers, separators, the
     * single patterns and custom zone names. calendarData, zoneStrings, the pattern lists and the
     * readOnly flag are not part of the comparison. The array getters allocate copies on every
     * call.
     */
    @Override
    public final boolean equals(Object val) {
        if (val == null || !(val instanceof DateFormatSymbols)) {
            return false;
        }

        DateFormatSymbols other = (DateFormatSymbols) val;
        return this.getCalendarType() == other.getCalendarType()
                && this.getMinimalDaysInFirstWeek() == other.getMinimalDaysInFirstWeek()
                && this.getFirstDayOfWeek() == other.getFirstDayOfWeek()
                && Arrays.equals(this.eraNames, other.eraNames)
                && Arrays.equals(this.shortEraNames, other.shortEraNames)
                && Arrays.equals(this.getShortWeekdays(), other.getShortWeekdays())
                && Arrays.equals(this.getShortMonths(), other.getShortMonths())
                && Arrays.equals(this.getShortStandaloneMonths(), other.getShortStandaloneMonths())
                && Arrays.equals(this.getWeekdays(), other.getWeekdays())
                && Arrays.equals(this.getStandaloneMonths(), other.getStandaloneMonths())
                && Arrays.equals(this.getMonths(), other.getMonths())
                && Arrays.equals(this.getShortestWeekdays(), other.getShortestWeekdays())
                && StringHelper.equalsNullSafe(this.getAmMarker(), other.getAmMarker())
                && StringHelper.equalsNullSafe(this.getPmMarker(), other.getPmMarker())
                && StringHelper.equalsNullSafe(this.getDateSeparator(), other.getDateSeparator())
                && StringHelper.equalsNullSafe(this.getTimeSeparator(), other.getTimeSeparator())
                && StringHelper.equalsNullSafe(this.getFullDateTimePattern(), other.getFullDateTimePattern())
                && StringHelper.equalsNullSafe(this.getLongDatePattern(), other.getLongDatePattern())
                && StringHelper.equalsNullSafe(this.getLongTimePattern(), other.getLongTimePattern())
                && StringHelper.equalsNullSafe(this.getShortDatePattern(), other.getShortDatePattern())
                && StringHelper.equalsNullSafe(this.getShortTimePattern(), other.getShortTimePattern())
                && StringHelper.equalsNullSafe(this.getRfc1123Pattern(), other.getRfc1123Pattern())
                && StringHelper.equalsNullSafe(this.getUtcDateTimePattern(), other.getUtcDateTimePattern())
                && StringHelper.equalsNullSafe(this.getIsoDatePattern(), other.getIsoDatePattern())
                && StringHelper.equalsNullSafe(this.getMonthDayPattern(), other.getMonthDayPattern())
                && StringHelper.equalsNullSafe(this.getYearMonthPattern(), other.getYearMonthPattern())
                && Arrays.equals(this.getCustomZoneNames(), other.getCustomZoneNames());

    }

    /**
     * Combines fields with the usual multiply-by-31 chain, letting int overflow wrap. Some steps
     * multiply by higher powers of 31. It leaves out calendarData and the readOnly flag, so
     * computing the hash never triggers loading.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        hash = hash * 31 + (this.amMarker != null ? this.amMarker.hashCode() : 0);
        hash = hash * 31 + (this.pmMarker != null ? this.pmMarker.hashCode() : 0);
        hash = hash * 31 + (this.dateSeparator != null ? this.dateSeparator.hashCode() : 0);
        hash = hash * 31 + (this.timeSeparator != null ? this.timeSeparator.hashCode() : 0);
        hash = hash * 31 + (this.shortDatePattern != null ? this.shortDatePattern.hashCode() : 0);
        hash = hash * 31 + (this.longDatePattern != null ? this.longDatePattern.hashCode() : 0);
        hash = hash * 31 + (this.shortTimePattern != null ? this.shortTimePattern.hashCode() : 0);
        hash = hash * 31 + (this.longTimePattern != null ? this.longTimePattern.hashCode() : 0);
        hash = hash * 31 + (this.monthDayPattern != null ? this.monthDayPattern.hashCode() : 0);
        hash = hash * 31 + (this.yearMonthPattern != null ? this.yearMonthPattern.hashCode() : 0);
        hash = hash * 31 + (this.fullDateTimePattern != null ? this.fullDateTimePattern.hashCode() : 0);
        hash = hash * 31 + (this.rfc1123Pattern != null ? this.rfc1123Pattern.hashCode() : 0);
        hash = hash * 31 + (this.isoDatePattern != null ? this.isoDatePattern.hashCode() : 0);
        hash = hash * 31 + (this.utcDateTimePattern != null ? this.utcDateTimePattern.hashCode() : 0);
        hash = hash * 31 + this.firstDayOfWeek;
        hash = hash * 31 + this.minimalDaysInFirstWeek;
        hash = hash * 31 + (this.shortWeekdays != null ? Arrays.hashCode(this.shortWeekdays) : 0);
        hash = hash * 31 + (this.weekdays != null ? Arrays.hashCode(this.weekdays) : 0);
        hash = hash * 31 + (this.months != null ? Arrays.hashCode(this.months) : 0);
        hash = hash * 31 + (this.shortStandaloneMonths != null ? Arrays.hashCode(this.shortStandaloneMonths) : 0);
        hash = hash * 31 + (this.shortDatePatterns != null ? Arrays.hashCode(this.shortDatePatterns) : 0);
        hash = hash * 31 + (this.longDatePatterns != null ? Arrays.hashCode(this.longDatePatterns) : 0);
        hash = hash * 31 + (this.shortTimePatterns != null ? Arrays.hashCode(this.shortTimePatterns) : 0);
        hash = hash * 31 + (this.longTimePatterns != null ? Arrays.hashCode(this.longTimePatterns) : 0);
        hash = hash * 31 + (this.monthDayPatterns != null ? Arrays.hashCode(this.monthDayPatterns) : 0);
        hash = hash * 31 + (this.yearMonthPatterns != null ? Arrays.hashCode(this.yearMonthPatterns) : 0);
        hash = hash * 31 + (this.shortestWeekdays != null ? Arrays.hashCode(this.shortestWeekdays) : 0);
        hash = hash * 31 * 31 * 31 * 31 + this.calendarType;
        hash = hash * 31 * 31 * 31 * 31 + (this.eraNames != null ? Arrays.hashCode(this.eraNames) : 0);
        hash = hash * 31 + (this.shortEraNames != null ? Arrays.hashCode(this.shortEraNames) : 0);
        hash = hash * 31 * 31 * 31 * 31 * 31
                + (this.standaloneMonths != null ? Arrays.hashCode(this.standaloneMonths) : 0);
        hash = hash * 31 + (this.shortMonths != null ? Arrays.hashCode(this.shortMonths) : 0);
        hash = hash * 31 * 31 * 31 + (this.customZoneNames != null ? Arrays.hashCode(this.customZoneNames) : 0);
        hash = hash * 31 + (this.zoneStrings != null ? this.zoneStrings.hashCode() : 0);
        return hash;
    }

    public final void setAmMarker(String marker) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (marker == null) {
            throw new NullArgumentException();
        }

        amMarker = marker;
    }

    /**
     * Stores the array without copying, unlike setMonths.
     */
    public final void setShortMonths(String[] names) {
        this.checkMonthNames(names);
        this.shortMonths = names;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final String[] getWeekdays() {
        return copyArray(this.getWeekdaysRaw());
    }

    public final void setMonthDayPattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        monthDayPattern = pattern;
    }

    // The era name is taken at the position of the era within the calendar's era list; while no
    // era names are set, the default "A.D." that setEraNames installs is given
    public final String getEraName(int era) {
        int index = 0;

        int[] srcarray = this.getCalendarData().getEras();
        for (index = 0; index < srcarray.length; index++) {
            if (era == srcarray[index]) {
                break;
            }
        }

        if (index != srcarray.length) {
            return eraNames != null ? eraNames[index] : "A.D.";
        } else {
            throw new ArgumentOutOfRangeException("era", Integer.toString(era));
        }
    }

    public final void setShortDatePattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        shortDatePattern = pattern;
    }

    /**
     * A null value is rejected, so once this runs, getCalendarData keeps returning the supplied
     * value instead of loading one.
     */
    public final void setCalendarData(CalendarRule value) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (value == null) {
            throw new NullArgumentException();
        }

        calendarData = value;
    }

    public final void setZoneStrings(HashMap<Character, String[]> names) {
        zoneStrings = names;
    }

    /**
     * Goes through the seven-entry checks, then stores a private copy.
     */
    public final void setShortWeekdays(String[] names) {
        this.checkWeekdayNames(names);
        shortWeekdays = copyArray(names);
    }

    public final void setFullDateTimePattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        fullDateTimePattern = pattern;
    }

    public final void setRfc1123Pattern(String pattern) {
        rfc1123Pattern = pattern;
    }

    /**
     * Stores the array without copying, unlike setWeekdays and setShortWeekdays.
     */
    public final void setShortestWeekdays(String[] names) {
        this.checkWeekdayNames(names);
        this.shortestWeekdays = names;
    }

    /**
     * A null or empty argument installs the single name "A.D.". getEraName indexes this array by
     * the era's position in the calendar data, so its order must follow that list.
     */
    public final void setEraNames(String[] names) {
        if (names != null && names.length > 0) {
            eraNames = copyArray(names);
        } else {
            eraNames = new String[] { "A.D." };
        }
    }

    public final void setLongDatePattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        longDatePattern = pattern;
    }

    /**
     * Returns a copy, so callers cannot change the stored standalone names.
     */
    public final String[] getStandaloneMonths() {
        return DateFormatSymbols.copyArray(this.standaloneMonths);
    }

    /**
     * Zero-based 0..6. For example, index 6 gives "Saturday" with the defaults.
     */
    public final String getWeekday(int index) {
        if (index >= 0 && index <= 6) {
            return this.weekdays[index];
        } else {
            throw new ArgumentOutOfRangeException();
        }
    }

    public final void setWeekdays(String[] names) {
        this.checkWeekdayNames(names);
        this.weekdays = copyArray(names);
    }

    public final String[] getShortWeekdaysRaw() {
        return shortWeekdays;
    }

    public final String getDateSeparator() {
        return dateSeparator;
    }

    public final void setTimeSeparator(String separator) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (separator == null) {
            throw new NullArgumentException();
        }

        timeSeparator = separator;
    }

    public final String[] getShortMonths() {
        return copyArray(this.shortMonths);
    }

    public final String getUtcDateTimePattern() {
        return utcDateTimePattern;
    }

    public final void setShortTimePattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        shortTimePattern = pattern;
    }

    public final void setUtcDateTimePattern(String pattern) {
        utcDateTimePattern = pattern;
    }

    /**
     * Only stores the value. Calendar data that is already loaded stays as it is, so setting the
     * type before the first getCalendarData call decides which calendar gets loaded.
     */
    public final void setCalendarType(int type) {
        calendarType = type;
    }

    public final void setLongTimePattern(String pattern) {
        if (this.isReadOnly()) {
            throw new InvalidStateException(readOnlyMessage);
        }

        if (pattern == null) {
            throw new NullArgumentException();
        }

        longTimePattern = pattern;
    }

    /**
     * Despite its name, it returns the months array; getMonths relies on this path.
     */
    public final String[] getShortestWeekdaysRaw() {
        return this.months;
    }

    public final String getFullDateTimePattern() {
        return fullDateTimePattern;
    }

    public final String getLongDatePattern() {
        return longDatePattern;
    }

    public final String getRfc1123Pattern() {
        return this.rfc1123Pattern;
    }

    public final String getPmMarker() {
        return pmMarker;
    }

    public final String getLongTimePattern() {
        return longTimePattern;
    }

    public final String getShortTimePattern() {
        return shortTimePattern;
    }
}
