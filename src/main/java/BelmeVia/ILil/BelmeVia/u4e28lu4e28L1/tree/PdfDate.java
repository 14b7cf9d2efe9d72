/*
 * Keeps a PDF date string and its parsed form in step. Parsing reads a "D:" string with optional
 * trailing fields and an offset. Writing rebuilds the whole string from a calendar value plus the
 * current offset. setOffset and setCalendar both rewrite the string through formatDate, so the
 * string is always regenerated rather than patched. Until an offset is set, the offset falls back
 * to the default time zone's current UTC offset.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.arrays.Attributes;
import app.arrays.InvalidFormatException;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.TimeSpan;
import app.arrays.TimeZoneHelper;
import app.text.collation.CultureInfo;
import app.codec.number.PdfString;
import imaging.exceptions.ImageArgumentException;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfDate implements DateValue {
    private static final Logger LOGGER = Logger.getLogger(PdfDate.class.getName());
    /**
     * Holds a copy of the last formatted date; only formatDate writes to it.
     */
    private Attributes calendar = new Attributes().copy();
    private TimeSpan offset;
    /**
     * Separates an explicitly set offset from the system default, since a set offset may be any
     * value, including zero.
     */
    private boolean offsetSet;
    private PdfString pdfString;

    static {
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * Writes date into destination at once; date must not be null because it is copied before
     * anything else.
     */
    public PdfDate(Attributes date, PdfString destination) {
        this.offsetSet = false;
        if (destination != null) {
            this.pdfString = destination;
            setCalendar(date.copy());
            // Only strings attached to a parent object register the change with that parent's
            // cross-reference table.
            if (this.pdfString.getParent() != null) {
                this.pdfString.getParent().getXref().setFreeFlag(this.pdfString.getParent(), false);
                return;
            }
            return;
        }
        throw new NullArgumentException("destination");
    }

    public PdfDate(PdfString pdfString) {
        this.offsetSet = false;
        if (pdfString != null) {
            this.pdfString = pdfString;
            // A null value gets a default calendar written first, so parseOffset has a string to
            // read; setOffset then reformats the string with the parsed offset.
            if (pdfString.getValue() == null) {
                setCalendar(Attributes.DEFAULT.copy());
            }
            setOffset(parseOffset().copy());
            if (this.pdfString.getParent() != null) {
                this.pdfString.getParent().getXref().setFreeFlag(this.pdfString.getParent(), false);
                return;
            }
            return;
        }
        throw new NullArgumentException("pdfString");
    }

    private Attributes parseDate() {
        String encoding = this.pdfString.getEncoding();
        try {
            int day;
            int hour;
            int minute;
            int second;
            // The "D:" prefix is optional, and the remaining fields are read at fixed positions
            // after it.
            if (StringHelper.startsWithOrdinal(encoding, "D:")) {
                encoding = StringHelper.substringFrom(encoding, 2);
            }
            int year = Integer.parseInt(StringHelper.substring(encoding, 0, 4));
            // Each trailing field is read only when the string is long enough, so a body of just
            // four digits yields month, day and time fields of 0.
            int month = !(encoding.length() >= 6) ? 0 : Integer.parseInt(StringHelper.substring(encoding, 4, 2));
            if (encoding.length() >= 8) {
                day = Integer.parseInt(StringHelper.substring(encoding, 6, 2));
            } else {
                day = 0;
            }
            if (encoding.length() >= 10) {
                hour = Integer.parseInt(StringHelper.substring(encoding, 8, 2));
            } else {
                hour = 0;
            }
            if (encoding.length() >= 12) {
                minute = Integer.parseInt(StringHelper.substring(encoding, 10, 2));
            } else {
                minute = 0;
            }
            if (encoding.length() >= 14) {
                second = Integer.parseInt(StringHelper.substring(encoding, 12, 2));
            } else {
                second = 0;
            }
            // Out-of-range values are capped: month 13 becomes 12 and second 75 becomes 59; values
            // below the range are left as they are.
            int clampedMonth = month > 12 ? 12 : month;
            return new Attributes(year, clampedMonth, day > 31 ? 31 : day, hour > 23 ? 23 : hour, minute > 59 ? 59 : minute, second <= 59 ? second : 59);
        } catch (Exception e) {
            // Only number-format errors try a second, culture-based parse of the full original
            // string. Any other failure, or a failed retry, surfaces as ImageArgumentException
            // quoting the text with its prefix stripped.
            if (e instanceof NumberFormatException) {
                try {
                    return Attributes.parse(this.pdfString.getEncoding(), new CultureInfo("ru-Ru"));
                } catch (InvalidFormatException e2) {
                    LOGGER.log(Level.INFO, "Exception occur", e2);
                    throw new ImageArgumentException(StringHelper.concatStrings("Date has invalid format: \"", encoding, "\""));
                }
            }
            throw new ImageArgumentException(StringHelper.concatStrings("Date has invalid format: \"", encoding, "\""));
        }
    }

    private void formatDate(Attributes date) {
        // Output is "D:", a four-digit year, five two-digit fields, then a sign, hours and
        // minutes, each of the last two followed by an apostrophe; for example, hours -5 and
        // minutes 30 give "-05'30'".
        StringBuilder builder = new StringBuilder("D:").append(StringHelper.formatMessage("{0:D4}", Integer.valueOf(date.getYear())));
        builder.append(StringHelper.formatMessage("{0:D2}", Integer.valueOf(date.getMonth()))).append(StringHelper.formatMessage("{0:D2}", Integer.valueOf(date.getDay()))).append(StringHelper.formatMessage("{0:D2}", Integer.valueOf(date.getHour()))).append(StringHelper.formatMessage("{0:D2}", Integer.valueOf(date.getMinute()))).append(StringHelper.formatMessage("{0:D2}", Integer.valueOf(date.getSecond()))).append(getOffset().getHours() >= 0 ? "+" : "-").append(StringHelper.formatMessage("{0:D2}'", Integer.valueOf(Math.abs(getOffset().getHours())))).append(StringHelper.formatMessage("{0:D2}'", Integer.valueOf(Math.abs(getOffset().getMinutes()))));
        // The calendar copy is updated before the string value is replaced.
        date.copyTo(this.calendar);
        this.pdfString.setValue(builder.toString());
    }

    private TimeSpan parseOffset() {
        TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), Attributes.now().copy());
        String encoding = this.pdfString.getEncoding();
        try {
            // '-' is searched first, then '+'. Hours are read from the two characters after the
            // sign, and minutes from the two starting three after it, which skips the apostrophe;
            // so "+05'30'" gives 5:30.
            int indexOf = encoding.indexOf("-");
            if (indexOf < 0) {
                indexOf = encoding.indexOf("+");
            }
            if (indexOf > 0) {
                int parseInt = Integer.parseInt(encoding.substring(indexOf + 1, (indexOf + 1) + 2));
                int parseInt2 = encoding.length() >= (indexOf + 4) + 2 ? Integer.parseInt(encoding.substring(indexOf + 4, (indexOf + 4) + 2)) : 0;
                TimeSpan timeSpan = new TimeSpan(parseInt, parseInt2, 0);
                if (encoding.charAt(indexOf) == '-') {
                    return timeSpan.negate();
                }
                return timeSpan;
            }
            // With no sign after the first character, the offset is zero, which covers the "Z"
            // form and strings without an offset.
            StringHelper.indexOfOrdinal(encoding, "Z");
            return new TimeSpan(0, 0, 0);
        } catch (RuntimeException e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
            throw new ImageArgumentException("Time Zone value has incorrect format");
        }
    }

    public void setCalendar(Attributes date) {
        formatDate(date.copy());
    }

    @Override
    public PdfString getPdfString() {
        return this.pdfString;
    }

    /**
     * After dispose, any call that reads or writes the string throws, because pdfString is null.
     */
    @Override
    public void dispose() {
        this.calendar = null;
        this.pdfString = null;
    }

    /**
     * The value is reparsed from the string on every call rather than taken from calendar.
     */
    @Override
    public Attributes getValue() {
        return parseDate();
    }

    @Override
    public TimeSpan getOffset() {
        if (this.offsetSet) {
            return this.offset;
        }
        return TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), Attributes.now().copy());
    }

    /**
     * The current date is reparsed and written back with the new offset, so the offset part is
     * replaced while the capped date fields are kept.
     */
    @Override
    public void setOffset(TimeSpan offset) {
        this.offset = offset;
        this.offsetSet = true;
        formatDate(getValue());
    }
}
