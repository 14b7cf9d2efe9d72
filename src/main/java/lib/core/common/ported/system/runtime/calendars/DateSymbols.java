/*
 * Stores the month, weekday, era, AM/PM and pattern strings used for date formatting, and guards
 * them with a read-only flag that every checked setter tests before doing anything else. Instances
 * start from static invariant arrays and field defaults, are cloned field by field in copy(), and
 * are frozen by createReadOnly(), which copies and then sets the flag. Several getters and setters
 * reach a field other than the one their name suggests, so each getter in copy() and equals() is
 * paired with the setter that writes the same field. Lookups can come from an Invocable provider,
 * from the current culture (CallContext), or from the lazily built shared invariant instance.
 */
package lib.core.common.ported.system.runtime.calendars;

import app.lib.net.runtime.annotations.Ported;
import app.locale.data.LocaleDataTable;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import app.arrays.TypeUtil;
import app.array2.ArrayUtils;
import app.array2.Copyable;
import app.array2.Invocable;
import app.array2.StringUtils2;
import app.arrays.TypeInfo;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Holds the date and time symbols and patterns for a locale.
 */
@Ported
public final class DateSymbols implements Copyable, Invocable, Cloneable {

    /**
     * Text of every InvalidOperationException thrown when a setter runs on a read-only instance.
     */
    private static String readOnlyMessage = "This instance is read only";

    /**
     * Built on the first call to getInstance() and returned from then on.
     */
    private static DateSymbols cachedInstance;
    private String dateSeparator = "/";
    private String timeSeparator = ":";
    private String shortDatePattern = "MM/dd/yyyy";
    private String longDatePattern = "dddd, dd MMMM yyyy";
    private String shortTimePattern = "HH:mm";
    private String fullTimePattern = "HH:mm:ss z";
    private String monthDayPattern = "MMMM dd";
    private String yearMonthPattern = "MMMM, yyyy";
    private String fullDatePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";

    /**
     * Thirteen entries so the array passes the 13-element check in validateMonthArray; the last is
     * empty. The constructor puts this same array into both shortMonthNames and
     * shortMonthGenitiveNames, so callers must not modify arrays handed out by the raw getters.
     */
    private static String[] shortMonths = {
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec",
            "",
    };
    private static String[] longMonths = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December",
            "",
    };
    /**
     * Seven entries, index 0 being Sunday, matching the 0 to 6 range accepted by
     * getShortWeekdayName and getWeekdayName.
     */
    private static String[] shortWeekdays = {
            "Sun",
            "Mon",
            "Tue",
            "Wed",
            "Thu",
            "Fri",
            "Sat",
    };
    private static String[] weekdays = {
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday",
    };
    private static String[] narrowWeekdays = {
            "Su",
            "Mo",
            "Tu",
            "We",
            "Th",
            "Fr",
            "Sa",
    };
    /**
     * Read by getRfc1123 and written by setRfc1123.
     */
    private String rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    private String[] dateTimePatterns;
    /**
     * Read by getRfc1123Pattern and written by setEra.
     */
    private String isoDatePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    /**
     * Read by getRfc1123PatternText and written by setRfc1123Pattern; getIsoUtcPattern returns its
     * own constant and never reads this field.
     */
    private String isoUtcPattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
    /**
     * Passed to LocaleDataTable.forCode when calendarData has not been set yet.
     */
    private int eraIndex;
    private String amPmAm = "AM";
    private String amPmPm = "PM";
    /**
     * Copied in copy() as a new HashMap, so the map itself is separate but the String[] values
     * stay shared.
     */
    private HashMap<Character, String[]> charSymbols;
    private String[] eraNames;
    private String[] alternateEraNames;
    private String[] shortDatePatterns;
    private String[] longDatePatterns;
    private String[] timePatterns;
    private String[] monthDayPatterns;
    private String[] yearMonthPatterns;
    private String[] zoneNames;
    /**
     * Field initializers run before the constructor body, so these two start as the static arrays
     * while the rest are set in DateSymbols(boolean).
     */
    private String[] shortWeekdayNames = shortWeekdays;
    private String[] weekdayNames = weekdays;
    private String[] narrowWeekdayNames;
    private String[] shortMonthNames;
    private String[] monthNames;
    private String[] shortMonthGenitiveNames;
    private String[] monthGenitiveNames;
    /**
     * Read by getDayOfWeekIndex; setDayOfWeekIndex only accepts 0 to 6.
     */
    private int firstDayOfWeek = 0;
    /**
     * Read by getWeekStart; setFirstDayOfWeek stores any int without a range check.
     */
    private int weekStart;
    /**
     * Filled lazily by getCalendarData when still null.
     */
    private CalendarBase calendarData = null;
    /**
     * Once true, every checked setter and both array validators throw InvalidOperationException.
     */
    private boolean readOnly = false;


    /**
     * Creates an instance with the invariant defaults.
     */
    public DateSymbols() {
        // The boolean argument is never read; both constructors produce the same state.
        this(false);
    }

    /*
     * Fills the month and narrow weekday names with the shared default arrays.
     */
    DateSymbols(boolean dummy) {
        // Assigns the shared static arrays without copying, so every default-built instance holds
        // the same array objects until a setter replaces them.
        shortMonthNames = shortMonths;
        monthNames = longMonths;
        shortMonthGenitiveNames = shortMonths;
        monthGenitiveNames = longMonths;
        narrowWeekdayNames = narrowWeekdays;
    }

    /**
     * Gets a read-only DateSymbols instance copied from the given one.
     *
     * @param dtfi The mutable DateSymbols instance to make read only.
     *
     * @return The read only instance of the DateSymbols.
     */
    public static DateSymbols createReadOnly(DateSymbols dtfi) {
        DateSymbols result;
        // The copy starts writable, which lets copy() use the checked setters; the flag is set
        // only once the copy is fully filled.
        result = (DateSymbols) dtfi.copy();
        result.readOnly = true;
        return result;
    }

    /**
     * Returns the shared read-only instance with the invariant patterns.
     */
    public static DateSymbols getInstance() {
        // Lazy, unsynchronized initialization; the instance is read-only, so the plural pattern
        // arrays below are assigned straight to the fields rather than through setters.
        if (cachedInstance == null) {
            cachedInstance = createReadOnly(new DateSymbols());

            // copy() does not carry shortDatePatterns, longDatePatterns, timePatterns,
            // dateTimePatterns, monthDayPatterns or yearMonthPatterns, so a copy of this instance
            // has all of them null.
            cachedInstance.shortDatePatterns = new String[]{
                    "MM/dd/yyyy"
            };

            cachedInstance.longDatePatterns = new String[]{
                    "dddd, dd MMMM yyyy",
            };

            cachedInstance.timePatterns = new String[]{
                    "HH:mm:ss",
            };

            cachedInstance.dateTimePatterns = new String[]{
                    "HH:mm",
                    "hh:mm tt",
                    "H:mm",
                    "h:mm tt",
            };

            cachedInstance.monthDayPatterns = new String[]{"MMMM dd"};
            cachedInstance.yearMonthPatterns = new String[]{"yyyy MMMM"};

        }
        return cachedInstance;
    }

    public static DateSymbols getInstance(final Invocable provider) {
        // Check for a local format provider.
        if (provider != null) {
            // A DateSymbols passed as provider returns itself from evaluate; any other provider
            // must return a DateSymbols or null, or the cast throws ClassCastException.
            DateSymbols dtfi = (DateSymbols) provider.evaluate(TypeUtil
                    .typeOf(DateSymbols.class));

            if (dtfi != null) {
                return dtfi;
            }
        }

        // Reached when provider is null or yields null.
        return getDefaultInstance();
    }

    /**
     * Checks run in a fixed order: read-only first, then null, then a length of exactly 13, then
     * null elements. The same check is used for every 13-slot array, month names or not.
     */
    private void validateMonthArray(String[] names) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (names == null) {
            throw new ArgumentNullException();
        }

        if (names.length != 13) {
            throw new ArgumentException(
                    "An array with exactly 13 elements is required");
        }

        // Locates the first null slot, so the message names its index; for example a null at index
        // 4 gives "Element at index 4 is null".
        int index = ArrayUtils.indexOf(names, null, 0, names.length);
        if (index >= 0) {
            throw new ArgumentNullException(
                    StringUtils2.formatInvariant("Element at index {0} is null",
                            Integer.valueOf(index)));
        }

    }

    public static DateSymbols getDefaultInstance() {
        // Delegates to the current culture, so the result tracks whatever locale settings
        // are active there.
        return CallContext.getCurrent().getDateSymbols();
    }

    /**
     * Same order of checks as validateMonthArray but demands exactly 7 elements; used by every
     * 7-slot weekday setter.
     */
    private void validateSevenNames(String[] shortWeekdaysNames) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (shortWeekdaysNames == null) {
            throw new ArgumentNullException();
        }

        if (shortWeekdaysNames.length != 7) {
            throw new ArgumentException(
                    "An array with exactly 7 elements is required");
        }

        int index = ArrayUtils.indexOf(shortWeekdaysNames, null, 0,
                shortWeekdaysNames.length);
        if (index >= 0) {
            throw new ArgumentNullException(
                    StringUtils2.formatInvariant("Element at index {0} is null",
                            Integer.valueOf(index)));
        }

    }
    /**
     * Returns null for null, returns the same array when it is empty because a zero-length array
     * cannot be changed, and otherwise returns a shallow copy of the references.
     */
    private static String[] copyArray(String[] eras) {
        if (eras == null) {
            return null;
        }
        int len = eras.length;
        if (len == 0) {
            return eras;
        }
        String[] result = new String[len];
        System.arraycopy(eras, 0, result, 0, len);
        return result;
    }

    /**
     * Returns a copy of shortMonthNames, so editing the result leaves the instance unchanged.
     */
    public String[] getShortMonthNames() {
        return copyArray(getShortMonthNamesRaw());
    }

    /**
     * Writes isoDatePattern, which getRfc1123Pattern reads back; it has no read-only check.
     */
    public void setEra(String rfc1123Pattern) {
        this.isoDatePattern = rfc1123Pattern;
    }

    /**
     * Returns a copy of narrowWeekdayNames, the 7-slot array written by setMonthNamesArray.
     */
    public String[] getIsoDatePattern() {
        return copyArray(narrowWeekdayNames);
    }

    /**
     * Writes weekStart, not firstDayOfWeek, and accepts any value.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        this.weekStart = firstDayOfWeek;
    }

    public String getEraName(int era) {
        // Resolves calendarData first, which can trigger the lazy LocaleDataTable lookup.
        int[] eras = getCalendarData().getEras();
        int index = 0;
        boolean found = false;
        // Linear search for the position of era in the calendar's era list; that position then
        // indexes eraNames, so eraNames must be set and line up with getEras(). Example: eras {4,
        // 3} and era 3 give index 1, so the result is eraNames[1].
        for (; index < eras.length; index++) {
            if (era == eras[index]) {
                found = true;
                break;
            }
        }
        // No match leaves found false, and the era value is placed into the exception message.
        if (!found) {
                throw new ArgumentOutOfRangeException("era",
                        Integer.toString(era));
        }
        return this.eraNames[index];
    }

    @Override
    public Object evaluate(app.array2.TypeBase type) {
        // Answers only a request for DateSymbols itself, which is what getInstance(Invocable) asks
        // for.
        if (!type.isSameType(TypeUtil.typeOf(DateSymbols.class))) {
            return null;
        }
        return this;

    }

    /**
     * Returns the live monthNames array (13 slots, written by setEras), not a copy.
     */
    public String[] getWeekdayNames() {
        return monthNames;
    }

    /**
     * Validates 13 slots, then stores the caller's array in monthGenitiveNames without copying, so
     * later edits by the caller show through.
     */
    public void setMonthNames(String[] monthDayPatterns) {
        validateMonthArray(monthDayPatterns);
        this.monthGenitiveNames = monthDayPatterns;
    }

    public void setAmPmPm(String amPmPm) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (amPmPm == null) {
            throw new ArgumentNullException();
        }

        this.amPmPm = amPmPm;
    }

    @Override
    public Object copy() {
        // Built writable so the checked setters below can run; each getter is paired with the
        // setter that writes the same field, and mixing up a pair would move data into the wrong
        // field.
        DateSymbols nfi = new DateSymbols(false);

        // Passes weekStart straight through, since setFirstDayOfWeek writes weekStart;
        // setDayOfWeekIndex on the next line checks its 0 to 6 range, which the source value
        // always meets because it was set by the same setter.
        nfi.setFirstDayOfWeek(getWeekStart());
        nfi.setDayOfWeekIndex(getDayOfWeekIndex());
        // Skipped when null, because setEraNames would replace a null with the default "A.D."
        // array.
        if (eraNames != null) {
            nfi.setEraNames(eraNames);
        }
        if (alternateEraNames != null) {
            nfi.setAlternateEraNames(alternateEraNames);
        }
        // Each 7-slot and 13-slot pair here passes its validator because the source arrays were
        // stored through the same validators or come from the static defaults.
        nfi.setNarrowWeekdays(getTimePatterns());
        nfi.setShortWeekdaysNames(getShortWeekdaysNames());
        nfi.setShortMonthNames(getShortMonthNames());
        nfi.setWeekdayNames(getNarrowWeekdayNamesRaw());
        nfi.setMonthNames(getShortWeekdayNames());
        nfi.setEras(getEraNames());
        nfi.setMonthNamesArray(getIsoDatePattern());
        nfi.setAmPmAm(getAmPmAm());
        nfi.setAmPmPm(getAmPmPm());
        nfi.setDateSeparator(getDateSeparator());
        nfi.setTimeSeparator(getTimeSeparator());
        // getFullDatePattern pairs with setMonthDayPattern, which writes fullDatePattern; the
        // monthDayPattern field is carried separately through setMonthDayPatternValue below.
        nfi.setMonthDayPattern(getFullDatePattern());
        nfi.setLongDatePattern(getLongDatePattern());
        nfi.setFullTimePattern(getFullTimePattern());
        nfi.setShortDatePattern(getShortDatePattern());
        nfi.setShortTimePattern(getShortTimePattern());
        // The next three lines carry rfc1123Pattern, isoUtcPattern and isoDatePattern, in that
        // order.
        nfi.setRfc1123(getRfc1123());
        nfi.setRfc1123Pattern(getRfc1123PatternText());
        nfi.setEra(getRfc1123Pattern());
        nfi.setMonthDayPatternValue(getMonthDayPattern());
        nfi.setYearMonthPattern(getYearMonthPattern());
        nfi.setZoneNames(getZoneNames());
        // The map is copied but its String[] values are shared with the source.
        if (charSymbols != null) {
            nfi.setCharSymbols(new HashMap<>(charSymbols));
        }
        nfi.setEraIndex(getEraIndex());
        // getCalendarData may run the lazy lookup and cache the result on the source before the
        // copy receives it.
        nfi.setCalendarData(getCalendarData());
        // Clears the flag explicitly, so copying a read-only instance always yields a writable
        // one.
        nfi.readOnly = false;
        return nfi;

    }

    /**
     * Stores the caller's map itself, with no read-only check.
     */
    public void setCharSymbols(HashMap<Character, String[]> CharSymbol) {
        this.charSymbols = CharSymbol;
    }

    public int getEraIndex() {
        return this.eraIndex;
    }

    public String getMonthDayPattern() {
        return monthDayPattern;
    }

    /**
     * Rejects null, so a null value is only ever present before the first lazy load or explicit
     * set.
     */
    public void setCalendarData(CalendarBase calendarData) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (calendarData == null) {
            throw new ArgumentNullException();
        }
        this.calendarData = calendarData;

    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getFullDatePattern() {
        return fullDatePattern;
    }

    public String getShortDatePattern() {
        return shortDatePattern;
    }

    public void setTimeSeparator(String timeSeparator) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (timeSeparator == null) {
            throw new ArgumentNullException();
        }

        this.timeSeparator = timeSeparator;

    }

    /**
     * Validates 13 slots and stores a copy in monthNames, the array read by getMonthName,
     * getWeekdayNames and getEraNames.
     */
    public void setEras(String[] eras) {
        validateMonthArray(eras);

        this.monthNames = copyArray(eras);
    }

    /**
     * Reads isoDatePattern, which setEra writes.
     */
    public String getRfc1123Pattern() {

        return this.isoDatePattern;
    }

    public String getLongDatePattern() {
        return longDatePattern;
    }

    public CalendarBase getCalendarData() {
        // Loads once on first use; later changes to eraIndex have no effect once calendarData is
        // filled.
        if (calendarData == null) {
            calendarData = LocaleDataTable.forCode(eraIndex);
        }
        return calendarData;
    }

    /**
     * Returns the live weekdayNames array, not a copy.
     */
    public String[] getNarrowWeekdays() {
        return weekdayNames;
    }

    /**
     * Accepts 0 to 6 and reads shortWeekdayNames; with the defaults, 0 gives "Sun".
     */
    public String getShortWeekdayName(int day) {
        if ((day < 0) || (day > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        return this.shortWeekdayNames[day];
    }

    /**
     * Validates 7 slots and stores the caller's array itself in narrowWeekdayNames.
     */
    public void setMonthNamesArray(String[] shortWeekdayNames) {
        validateSevenNames(shortWeekdayNames);
        this.narrowWeekdayNames = shortWeekdayNames;
    }


    /**
     * Returns a copy of monthGenitiveNames, the 13-slot array written by setMonthNames.
     */
    public String[] getShortWeekdayNames() {
        return copyArray(monthGenitiveNames);
    }

    public String[] getZoneNames() {
        return zoneNames != null ? copyArray(zoneNames) : null;
    }

    /**
     * Returns a copy of shortMonthGenitiveNames, written by setShortWeekdaysNames.
     */
    public String[] getShortWeekdaysNames() {
        return copyArray(shortMonthGenitiveNames);
    }

    public String getFullTimePattern() {
        return fullTimePattern;
    }

    /** The long time pattern of the 'T', 'F' and 'G' formats: fullTimePattern. */
    public String getLongTimePattern() {
        return fullTimePattern;
    }

    public String getTimePattern() {
        return getLongTimePattern();
    }

    /** The pattern of the 'R' format: rfc1123Pattern. */
    public String getRoundtripPattern() {
        return rfc1123Pattern;
    }

    /** The live monthGenitiveNames array, or null when setMonthNames never ran. */
    public String[] getGenitiveMonthNames() {
        return monthGenitiveNames;
    }

    /** Accepts 0 to 6, as getShortWeekdayName. */
    public String getAbbreviatedWeekdayName(int day) {
        return getShortWeekdayName(day);
    }

    /**
     * No read-only check; it only affects the calendar loaded by a later first call to
     * getCalendarData.
     */
    public void setEraIndex(int eraIndex) {
        this.eraIndex = eraIndex;
    }

    public String getDateSeparator() {
        return dateSeparator;
    }

    @Override
    public boolean equals(Object value) {
        // Compares through the getters, so arrays are compared by content and strings with
        // StringUtils2.equalsOrSame. readOnly, calendarData, charSymbols and the plural pattern
        // arrays are not part of the comparison.
        if (value == null || !(value instanceof DateSymbols)) {
            return false;
        }
        DateSymbols lds = (DateSymbols) value;
        return this.getEraIndex() == lds.getEraIndex() &&
                this.getWeekStart() == lds.getWeekStart() &&
                this.getDayOfWeekIndex() == lds.getDayOfWeekIndex() &&
                Arrays.equals(eraNames, lds.eraNames) &&
                Arrays.equals(alternateEraNames, lds.alternateEraNames) &&
                Arrays.equals(getTimePatterns(), lds.getTimePatterns()) &&
                Arrays.equals(getShortWeekdaysNames(), lds.getShortWeekdaysNames()) &&
                Arrays.equals(getShortMonthNames(), lds.getShortMonthNames()) &&
                Arrays.equals(getNarrowWeekdayNamesRaw(), lds.getNarrowWeekdayNamesRaw()) &&
                Arrays.equals(getShortWeekdayNames(), lds.getShortWeekdayNames()) &&
                Arrays.equals(getEraNames(), lds.getEraNames()) &&
                Arrays.equals(getIsoDatePattern(), lds.getIsoDatePattern()) &&
                StringUtils2.equalsOrSame(getAmPmAm(), lds.getAmPmAm()) &&
                StringUtils2.equalsOrSame(getAmPmPm(), lds.getAmPmPm()) &&
                StringUtils2.equalsOrSame(getDateSeparator(), lds.getDateSeparator()) &&
                StringUtils2.equalsOrSame(getTimeSeparator(), lds.getTimeSeparator()) &&
                StringUtils2.equalsOrSame(getFullDatePattern(), lds.getFullDatePattern()) &&
                StringUtils2.equalsOrSame(getLongDatePattern(), lds.getLongDatePattern()) &&
                StringUtils2.equalsOrSame(getFullTimePattern(), lds.getFullTimePattern()) &&
                StringUtils2.equalsOrSame(getShortDatePattern(), lds.getShortDatePattern()) &&
                StringUtils2.equalsOrSame(getShortTimePattern(), lds.getShortTimePattern()) &&
                StringUtils2.equalsOrSame(getRfc1123(), lds.getRfc1123()) &&
                StringUtils2.equalsOrSame(getRfc1123PatternText(), lds.getRfc1123PatternText()) &&
                StringUtils2.equalsOrSame(getRfc1123Pattern(), lds.getRfc1123Pattern()) &&
                StringUtils2.equalsOrSame(getMonthDayPattern(), lds.getMonthDayPattern()) &&
                StringUtils2.equalsOrSame(getYearMonthPattern(), lds.getYearMonthPattern()) &&
                Arrays.equals(getZoneNames(), lds.getZoneNames());
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null; arrays hash
        // by content and int overflow simply wraps. Unlike equals, this mixes in charSymbols;
        // readOnly and the lazily loaded calendarData are left out, as in equals.
        int result = 0;
        result = (31 * result) + (amPmAm != null ? amPmAm.hashCode() : 0);
        result = (31 * result) + (amPmPm != null ? amPmPm.hashCode() : 0);
        result = (31 * result)
                + (dateSeparator != null ? dateSeparator.hashCode() : 0);
        result = (31 * result)
                + (timeSeparator != null ? timeSeparator.hashCode() : 0);
        result = (31 * result)
                + (shortDatePattern != null ? shortDatePattern.hashCode() : 0);
        result = (31 * result)
                + (longDatePattern != null ? longDatePattern.hashCode() : 0);
        result = (31 * result)
                + (shortTimePattern != null ? shortTimePattern.hashCode() : 0);
        result = (31 * result)
                + (fullTimePattern != null ? fullTimePattern.hashCode() : 0);
        result = (31 * result)
                + (monthDayPattern != null ? monthDayPattern.hashCode() : 0);
        result = (31 * result)
                + (yearMonthPattern != null ? yearMonthPattern.hashCode() : 0);
        result = (31 * result)
                + (fullDatePattern != null ? fullDatePattern.hashCode() : 0);
        result = (31 * result)
                + (rfc1123Pattern != null ? rfc1123Pattern.hashCode() : 0);
        result = (31 * result)
                + (isoDatePattern != null ? isoDatePattern.hashCode() : 0);
        result = (31 * result)
                + (isoUtcPattern != null ? isoUtcPattern.hashCode() : 0);
        result = (31 * result) + firstDayOfWeek;
        result = (31 * result) + weekStart;
        result = (31 * result)
                + (shortWeekdayNames != null ? Arrays.hashCode(shortWeekdayNames) : 0);
        result = (31 * result)
                + (weekdayNames != null ? Arrays.hashCode(weekdayNames) : 0);
        result = (31 * result)
                + (monthNames != null ? Arrays.hashCode(monthNames) : 0);
        result = (31 * result)
                + (shortMonthNames != null ? Arrays.hashCode(shortMonthNames) : 0);
        result = (31 * result)
                + (shortDatePatterns != null ? Arrays.hashCode(shortDatePatterns) : 0);
        result = (31 * result)
                + (longDatePatterns != null ? Arrays.hashCode(longDatePatterns) : 0);
        result = (31 * result)
                + (dateTimePatterns != null ? Arrays.hashCode(dateTimePatterns) : 0);
        result = (31 * result)
                + (timePatterns != null ? Arrays.hashCode(timePatterns) : 0);
        result = (31 * result)
                + (monthDayPatterns != null ? Arrays.hashCode(monthDayPatterns) : 0);
        result = (31 * result)
                + (yearMonthPatterns != null ? Arrays.hashCode(yearMonthPatterns) : 0);
        result = (31 * result)
                + (narrowWeekdayNames != null ? Arrays.hashCode(narrowWeekdayNames) : 0);
        // the extra factors of 31 below are part of the hash layout
        result = (31 * 31 * 31 * 31 * result) + eraIndex;
        result = (31 * 31 * 31 * 31 * result)
                + (eraNames != null ? Arrays.hashCode(eraNames) : 0);
        result = (31 * result)
                + (alternateEraNames != null ? Arrays.hashCode(alternateEraNames) : 0);
        result = (31 * 31 * 31 * 31 * 31 * result)
                + (monthGenitiveNames != null ? Arrays.hashCode(monthGenitiveNames) : 0);
        result = (31 * result)
                + (shortMonthGenitiveNames != null ? Arrays.hashCode(shortMonthGenitiveNames) : 0);
        result = (31 * 31 * 31 * result)
                + (zoneNames != null ? Arrays.hashCode(zoneNames) : 0);
        result = (31 * result)
                + (charSymbols != null ? charSymbols.hashCode() : 0);
        return result;
    }

    /**
     * Reads rfc1123Pattern, which setRfc1123 writes.
     */
    public String getRfc1123() {
        return this.rfc1123Pattern;
    }

    /**
     * Reads isoUtcPattern, which setRfc1123Pattern writes.
     */
    public String getRfc1123PatternText() {
        return this.isoUtcPattern;
    }

    public int getWeekStart() {
        return weekStart;
    }

    public void setRfc1123(String rfc1123) {
        this.rfc1123Pattern = rfc1123;
    }

    /**
     * Returns the live shortWeekdayNames array, which at first is the shared static shortWeekdays.
     */
    public String[] getShortWeekdayNamesRaw() {
        return this.shortWeekdayNames;
    }

    public void setShortDatePattern(String shortDatePattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (shortDatePattern == null) {
            throw new ArgumentNullException();
        }
        this.shortDatePattern = shortDatePattern;
    }

    /**
     * Null or empty input installs a one-element default array; otherwise a copy is stored, so
     * getEraName sees exactly the names given.
     */
    public void setEraNames(String[] eraNames) {
        if (eraNames == null || eraNames.length <= 0) {
            this.eraNames = new String[] { "A.D." };
            return;
        }
        this.eraNames = copyArray(eraNames);
    }

    /**
     * Returns a copy of monthNames by way of getWeekdayNames.
     */
    public String[] getEraNames() {
        return copyArray(getWeekdayNames());
    }

    public void setDateSeparator(String dateSeparator) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (dateSeparator == null) {
            throw new ArgumentNullException();
        }

        this.dateSeparator = dateSeparator;
    }

    /**
     * Accepts 1 to 13 and maps to a zero-based index; with the defaults, 1 gives "January" and 13
     * gives the empty trailing slot.
     */
    public String getMonthName(int month) {
        if ((month <= 0) || (month > 13)) {
            throw new ArgumentOutOfRangeException();
        }
        return monthNames[month - 1];
    }

    /**
     * Always returns this literal regardless of any field.
     */
    public String getIsoUtcPattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }

    public void setLongDatePattern(String longDatePattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (longDatePattern == null) {
            throw new ArgumentNullException();
        }

        this.longDatePattern = longDatePattern;
    }

    public String getYearMonthPattern() {
        return yearMonthPattern;
    }

    public void setShortTimePattern(String shortTimePattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (shortTimePattern == null) {
            throw new ArgumentNullException();
        }

        this.shortTimePattern = shortTimePattern;

    }

    public void setShortWeekdaysNames(String[] shortWeekdaysNames) {
        validateMonthArray(shortWeekdaysNames);
        this.shortMonthGenitiveNames = shortWeekdaysNames;
    }

    public String getShortTimePattern() {
        return shortTimePattern;
    }

    /**
     * Returns the live shortMonthNames array, not a copy.
     */
    public String[] getShortMonthNamesRaw() {
        return this.shortMonthNames;
    }

    /**
     * Returns a copy of weekdayNames by way of getNarrowWeekdays.
     */
    public String[] getNarrowWeekdayNamesRaw() {
        return copyArray(getNarrowWeekdays());
    }


    public void setYearMonthPattern(String yearMonthPattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (yearMonthPattern == null) {
            throw new ArgumentNullException();
        }

        this.yearMonthPattern = yearMonthPattern;
    }
    public String getTimeSeparator() {
        return timeSeparator;
    }

    /**
     * Stores the caller's array without copying or a read-only check; getZoneNames hands back
     * copies.
     */
    public void setZoneNames(String[] zoneNames) {
        this.zoneNames = zoneNames;
    }

    /**
     * Validates 7 slots and stores a copy in weekdayNames, the array read by getWeekdayName.
     */
    public void setWeekdayNames(String[] weekdayNames) {
        validateSevenNames(weekdayNames);
        this.weekdayNames = copyArray(weekdayNames);
    }

    /**
     * Returns a copy of shortWeekdayNames.
     */
    public String[] getTimePatterns() {
        return copyArray(getShortWeekdayNamesRaw());
    }

    /**
     * Same null-or-empty defaulting as setEraNames, with its own one-element default.
     */
    public void setAlternateEraNames(String[] alternateEraNames) {
        if (alternateEraNames == null || alternateEraNames.length <= 0) {
            this.alternateEraNames = new String[] { "AD" };
            return;
        }

        this.alternateEraNames = copyArray(alternateEraNames);
    }

    /**
     * Writes fullDatePattern, which getFullDatePattern reads.
     */
    public void setMonthDayPattern(String fullDatePattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (fullDatePattern == null) {
            throw new ArgumentNullException();
        }
        this.fullDatePattern = fullDatePattern;
    }

    /**
     * Validates 7 slots and stores a copy in shortWeekdayNames, the array read by
     * getShortWeekdayName.
     */
    public void setNarrowWeekdays(String[] monthDayPatterns) {
        validateSevenNames(monthDayPatterns);
        this.shortWeekdayNames = copyArray(monthDayPatterns);
    }

    /**
     * Reads firstDayOfWeek, written only by setDayOfWeekIndex.
     */
    public int getDayOfWeekIndex() {
        return this.firstDayOfWeek;
    }

    /**
     * Validates 13 slots and stores a copy; getLongMonthName reads this array.
     */
    public void setShortMonthNames(String[] shortMonthNames) {
        validateMonthArray(shortMonthNames);
        this.shortMonthNames = copyArray(shortMonthNames);
    }

    public void setFullTimePattern(String fullTimePattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (fullTimePattern == null) {
            throw new ArgumentNullException();
        }

        this.fullTimePattern = fullTimePattern;
    }

    /**
     * Writes firstDayOfWeek after the read-only and 0 to 6 checks, so 7 or -1 throws
     * ArgumentOutOfRangeException.
     */
    public void setDayOfWeekIndex(int firstDayOfWeek) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if ((firstDayOfWeek < 0) || (firstDayOfWeek > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Accepts 0 to 6 and reads weekdayNames; with the defaults, 0 gives "Sunday".
     */
    public String getWeekdayName(int day) {
        if ((day < 0) || (day > 6)) {
            throw new ArgumentOutOfRangeException();
        }
        return this.weekdayNames[day];
    }

    /**
     * Writes monthDayPattern, which getMonthDayPattern reads.
     */
    public void setMonthDayPatternValue(String monthDayPattern) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (monthDayPattern == null) {
            throw new ArgumentNullException();
        }
        this.monthDayPattern = monthDayPattern;

    }

    public String getAmPmAm() {
        return amPmAm;
    }

    public String getAmPmPm() {
        return amPmPm;
    }

    public void setAmPmAm(String amPmAm) {
        if (isReadOnly()) {
            throw new InvalidOperationException(readOnlyMessage);
        }

        if (amPmAm == null) {
            throw new ArgumentNullException();
        }

        this.amPmAm = amPmAm;
    }

    /**
     * Accepts 1 to 13 but reads shortMonthNames; with the defaults, month 1 gives "Jan".
     */
    public String getLongMonthName(int month) {
        if ((month <= 0) || (month > 13)) {
            throw new ArgumentOutOfRangeException();
        }
        return this.shortMonthNames[month - 1];
    }

    /**
     * Writes isoUtcPattern, which getRfc1123PatternText reads; it has no read-only check.
     */
    public void setRfc1123Pattern(String isoUtcPattern) {
        this.isoUtcPattern = isoUtcPattern;
    }
}
