/*
 * Converts between Gregorian DateTime values and Islamic year, month and day using a table with
 * one row per Islamic year from 1318. Element 0 of each row is a month-length bit pattern, and
 * elements 1 to 3 give the Gregorian year, month and day on which that year begins. getDatePart
 * finds the row for a DateTime and walks month lengths forward; toGregorianDays goes the other
 * way, and createDate turns its day number into ticks. checkRange keeps every lookup between
 * minDate and maxDate.
 */
package lib.core.common.ported.system.runtime.calendars;

import app.locale.data.CharStringTree;
import app.array2.DateTime;
import app.array2.TimeZoneOffset;
import image.png.util.Registered;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;

/**
 * Represents the Islamic calendar.
 */
@Registered
public class IslamicCalendar extends CalendarBase {

    private static final int ISLAMIC_ERA = 1;

    private static final int ISLAMIC_MIN_YEAR = 1318;
    private static final int ISLAMIC_MAX_YEAR = 1450;
    private static final int DEFAULT_TWO_DIGIT_YEAR_MAX = 1451;
    private static final int DATE_ORDERING = 99;
    /**
     * 86,400 seconds × 10,000,000 ticks per second = 864,000,000,000 ticks per day.
     */
    private static final long TICKS_PER_DAY = 864000000000L;

    private static final int[][] TABLE = CharStringTree.getYearTable();

    private static DateTime minDate = new DateTime(1900, 4, 30);
    private static DateTime maxDate;

    static {
        DateTime calendarDay = new DateTime(2029, 5, 13, 23, 59,
                59, 999);
        // One millisecond is 10,000 ticks, so adding 9,999 to the last millisecond of that day
        // reaches its final tick.
        maxDate = new DateTime(calendarDay.getTicks() + 9999);
    }


    /**
     * Both era 0 and era 1 pass, and years 1318 to 1450 are accepted inclusively.
     */
    private static void validateEraYear(int year, int era) {
        if (era < 0 || era > 1) {
            throw new ArgumentOutOfRangeException("era");
        }

        if (year < ISLAMIC_MIN_YEAR || year > ISLAMIC_MAX_YEAR) {
            throw new ArgumentOutOfRangeException("year");
        }
    }

    private static void validateYearMonthEra(int year, int month, int era) {
        validateEraYear(year, era);
        if (month <= 0 || month > 12) {
            throw new ArgumentOutOfRangeException("month");
        }
    }

    // Islamic date to the day number of its Gregorian equivalent
    private static long toGregorianDays(int year, int month, int day) {
        // Starts from the year's first Gregorian day and adds day - 1 plus the length of every
        // earlier month, reading one bit per month from the low end. For month 3 with low bits 1
        // then 0, days = (day - 1) + 30 + 29.
        final int[] y = new int[1];
        final int[] m = new int[1];
        final int[] d = new int[1];
        int days = day - 1;
        // Nothing here checks that year lies in 1318..1450. createDate validates first, and
        // getDatePart passes a year whose row it has already read.
        int index = year - ISLAMIC_MIN_YEAR;
        DateTime gregorianStart = fromParts(TABLE[index]);
        int monthPattern = TABLE[index][0];
        int monthDays;
        for (int i = 1; i < month; i++) {
            monthDays = 29 + (monthPattern & 1);
            monthPattern = (monthPattern >> 1);
            days += monthDays;
        }
        DateTime date = gregorianStart.addDays(days);
        y[0] = date.getYear();
        m[0] = date.getMonth();
        d[0] = date.getDay();
        return CharStringTree.toDayNumber(y[0], m[0], d[0]);
    }

    /**
     * Returns the requested part of the Islamic date for a Gregorian date.
     */
    private static int getDatePart(DateTime time, int part) {
        final int[] year = new int[1];
        final int[] month = new int[1];
        final int[] day = new int[1];

        checkRange(time.getTicks());
        // Dividing the days elapsed since minDate by 355 gives a starting row, and the loop below
        // walks forward from it.
        int index = (int) ((time.getTicks() - minDate.getTicks()) / TICKS_PER_DAY) / 355;

        // The pre-increment moves to the next row before each comparison, so the loop stops at the
        // first row whose start is not before time.
        while (time.compareTo(fromParts(TABLE[++index])) > 0) {
            /* find Gregorianfor beginning of Islamic year */
        }
        // Unless time falls exactly on that row's start, index steps back one so that it names the
        // year containing time.
        if (time.compareTo(fromParts(TABLE[index])) != 0) {
            index--;
        }
        TimeZoneOffset diff = time.subtract(fromParts(TABLE[index]));
        year[0] = index + ISLAMIC_MIN_YEAR;
        month[0] = 1;
        day[0] = 1;
        // diff can carry a fraction of a day from the time of day. Whole months are peeled off,
        // and the cast drops what remains of the fraction. For example, 40.5 days into a year
        // whose first month has 30 days leaves 10.5, giving month 2, day 11.
        double days = diff.getTotalDays();
        int monthPattern = TABLE[index][0];
        int monthDays = 29 + (monthPattern & 1);
        while (days >= monthDays) { // find what Islamic month we are in
            days -= monthDays;
            monthPattern = (monthPattern >> 1);
            monthDays = 29 + (monthPattern & 1);
            month[0]++;
        }
        day[0] += (int) days;

        int y = year[0];
        int mo = month[0];
        int dy = day[0];

        int result;

        // Part codes are 0 for year, 1 for day of year, 2 for month and 3 for day; any other code
        // throws. Day of year is the day-number difference from the first of month 1 plus one, so
        // the year's first day yields 1.
        switch (part) {
            case 0: result = y; break;
            case 2: result = mo; break;
            case 3: result = dy; break;
            case 1:
                long n1 = toGregorianDays(y, mo, dy);
                long n2 = toGregorianDays(y, 1, 1);
                result = (int) (n1 - n2 + 1);
                break;
            default:
                throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
        }

        return result;
    }

    // Validates that we are within the range.
    private static void checkRange(long ticks) {
        if (maxDate.getTicks() < ticks || minDate.getTicks() > ticks) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    private static DateTime fromParts(int[] parts) {
        return new DateTime(parts[1], parts[2], parts[3]);
    }

    @Override // CalendarBase
    public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
        // Days 1 to 29 exist in every month, so only year, month and era need checking. Any other
        // day goes through getDaysInMonth, which also validates and rejects 30 in a 29-day month.
        if (day > 0 && day <= 29) {
            validateYearMonthEra(year, month, era);
        } else {
            int daysInMonth = getDaysInMonth(year, month, era);
            if (day <= 0 || day > daysInMonth) {
                throw new ArgumentOutOfRangeException("day");
            }
        }
        long n = toGregorianDays(year, month, day);
        if (n < 0) {
            throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
        }
        return new DateTime(n * TICKS_PER_DAY + CalendarBase.timeToTicks(hour, minute, second, millisecond));
    }

    @Override // CalendarBase
    public int getEra(DateTime time) {
        checkRange(time.getTicks());
        return ISLAMIC_ERA;
    }

    /**
     * Minimum supported DateTime for the Islamic calendar.
     */
    @Override // CalendarBase
    public DateTime getMinSupportedDate() {
        return minDate;
    }

    @Override // CalendarBase
    public Object copy() {
        IslamicCalendar clone = new IslamicCalendar();
        clone.year = this.year;
        return clone;
    }

    /**
     * Gets the list of eras in the Islamic calendar.
     */
    @Override // CalendarBase
    public int[] getEras() {
        return new int[]{ISLAMIC_ERA};
    }

    /**
     * Maximum supported DateTime for the Islamic calendar.
     */
    @Override // CalendarBase
    public DateTime getMaxSupportedDate() {
        return maxDate;
    }

    @Override // CalendarBase
    public int getYear(DateTime time) {
        return getDatePart(time, 0);
    }

    /**
     * Gets the number of eras in the Islamic calendar.
     */
    @Override // CalendarBase
    public int getEraCount() {
        return 1;
    }

    @Override // CalendarBase
    public int getMonth(DateTime time) {
        return getDatePart(time, 2);
    }

    @Override // CalendarBase
    public int getDayOfMonth(DateTime time) {
        return getDatePart(time, 3);
    }

    @Override // CalendarBase
    public int getDayOfWeek(DateTime time) {
        // Whole days plus one, modulo 7: day 0 gives 1 and day 6 gives 0.
        return (int) (time.getTicks() / TICKS_PER_DAY + 1) % 7;
    }

    public int getDaysInMonth(int year, int month, int era) {
        // For month 3 the mask is 1 << 2 = 4, which tests the third bit of the year's pattern.
        validateYearMonthEra(year, month, era);
        // each bit of the year's first table entry marks a month:
        // a clear bit means 29 days, a set bit 30
        return (TABLE[year - ISLAMIC_MIN_YEAR][0] & (1 << (month - 1))) == 0 ? 29 : 30;
    }

    public void setYear(int year) {
        // Accepts 99 or a year from 1318 to 1450, and checks that the calendar is writable before storing.
        if (year != DATE_ORDERING && (year < ISLAMIC_MIN_YEAR || year > ISLAMIC_MAX_YEAR)) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.ensureWritable();
        this.year = year;
    }

    public int getMaxYear() {
        // -1 marks an unset year; the first call stores 1451 in place and returns it.
        if (this.year == -1) {
            this.year = DEFAULT_TWO_DIGIT_YEAR_MAX;
        }
        return this.year;
    }

}
