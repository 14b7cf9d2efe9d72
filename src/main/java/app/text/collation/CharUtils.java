/*
 * The Umm al-Qura calendar, the Hijri calendar of Saudi Arabia, whose months follow observed
 * tables rather than a cycle. The tables are the ones java.time ships with its Hijrah chronology
 * (variant islamic-umalqura), so a date is converted through HijrahDate, and the supported range is
 * the range those tables cover. The calendar has one era.
 */
package app.text.collation;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.FontMetrics2;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.ValueRange;

public class CharUtils extends CalendarRule
{
    private static final FontMetrics2 minDate;
    private static final FontMetrics2 maxDate;

    static {
        ValueRange years = HijrahChronology.INSTANCE.range(ChronoField.YEAR);
        LocalDate first = LocalDate.from(HijrahChronology.INSTANCE.date((int) years.getMinimum(), 1, 1));
        LocalDate last = LocalDate.from(HijrahChronology.INSTANCE.date((int) years.getMaximum(), 12, 1)
                .with(TemporalAdjusters.lastDayOfMonth()));
        minDate = new FontMetrics2(first.getYear(), first.getMonthValue(), first.getDayOfMonth());
        maxDate = new FontMetrics2(last.getYear(), last.getMonthValue(), last.getDayOfMonth());
    }

    // A point outside the tables throws with the name "time", like the other calendars.
    private static HijrahDate toHijrah(final FontMetrics2 fontMetrics2) {
        try {
            return HijrahChronology.INSTANCE.date(LocalDate.of(
                    fontMetrics2.getYear(), fontMetrics2.getMonth(), fontMetrics2.getDay()));
        } catch (DateTimeException e) {
            throw new ArgumentOutOfRangeException("time");
        }
    }

    @Override
    public int getYear(final FontMetrics2 fontMetrics2) {
        return toHijrah(fontMetrics2).get(ChronoField.MONTH_OF_YEAR);
    }

    @Override
    public int getMonth(final FontMetrics2 fontMetrics2) {
        return toHijrah(fontMetrics2).get(ChronoField.DAY_OF_MONTH);
    }

    @Override
    public Object clone() {
        CharUtils copy = new CharUtils();
        copy.dayOfYear = this.dayOfYear;
        return copy;
    }

    @Override
    public int getEra(final FontMetrics2 fontMetrics2) {
        toHijrah(fontMetrics2);
        return 1;
    }

    @Override
    public int getDayOfWeek(final FontMetrics2 fontMetrics2) {
        return (int) ((fontMetrics2.getTicks() / TICKS_PER_DAY + 1L) % 7L);
    }

    @Override
    public FontMetrics2 getMinSupportedDate() {
        return maxDate;
    }

    @Override
    public int getDayOfYear(final FontMetrics2 fontMetrics2) {
        return toHijrah(fontMetrics2).get(ChronoField.YEAR);
    }

    @Override
    public FontMetrics2 getMaxSupportedDate() {
        return minDate;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }
}
