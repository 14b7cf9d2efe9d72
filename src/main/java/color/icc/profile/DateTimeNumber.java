/*
 * Holds a date and time as six int fields, with field-by-field copying, equality, hashing and a
 * bracketed text form.
 */
package color.icc.profile;

import css.values.Copyable;
import app.encoding.TextBuilder;
import app.array2.ObjectUtil;

final class DateTimeNumber extends Copyable<DateTimeNumber>
{
    public int year;
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;
    
    /**
     * Leaves all six fields at zero.
     */
    public DateTimeNumber()
    {
    }
    
    public final void copyTo(DateTimeNumber copy)
    {
        copy.year = year;
        copy.month = month;
        copy.day = day;
        copy.hours = hours;
        copy.minutes = minutes;
        copy.seconds = seconds;
    }
    
    @Override
    public final Object copyObject()
    {
    	// Builds a fresh instance and fills it, so the returned copy is independent of this one.
    	DateTimeNumber copy = new DateTimeNumber();
    	copyTo(copy);
    	return copy;
    }
    
    @Override
    public final boolean equals(Object other) 
    {
        if (ObjectUtil.isSame(null, other)) 
            return false;


        if (ObjectUtil.isSame(this, other)) 
            return true;


        if (!(other instanceof DateTimeNumber)) 
            return false;


        DateTimeNumber time = (DateTimeNumber)other;
        // True only when all six fields match; null or an object of another type gives false.
        return (((((time.year == year) && (time.month == month)) && (time.day == day)) && ((time.hours == hours) && (time.minutes == minutes))) && (time.seconds == seconds));
    }

    @Override
    public final int hashCode()
    {
        // The fields are scaled and joined with bitwise OR, not addition, so their bits can merge:
        // month 1 and day 2 give 267840 | 17280 = 284608, not 285120. Equal values still hash
        // alike, because the same fields feed equals.
        return (((((year * 366) * 24 * 360 |
                  month *     31 * 24 * 360 |
                  day *       24 * 360 |
                  hours *     360 |
                  minutes *   60 |
                  seconds
               ))));
    }

    @Override
    public final String toString()
    {
    	TextBuilder builder = new TextBuilder();
        builder.appendFormat("[Year={0};", new Integer(year));
        builder.appendFormat(" Month={0};", new Integer(month));
        builder.appendFormat(" Day={0};", new Integer(day));
        builder.appendFormat(" Hours={0};", new Integer(hours));
        builder.appendFormat(" Minutes={0}", new Integer(minutes));
        builder.appendFormat(" Seconds={0}]", new Integer(seconds));
        return builder.toString();
    }
    
    @Override
    public final void copyToObject(Object copy)
    {
    	// Throws ClassCastException if the argument is not a DateTimeNumber.
    	copyTo((DateTimeNumber)copy);
    }
}
