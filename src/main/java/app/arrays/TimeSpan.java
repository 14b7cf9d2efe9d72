/*
 * Stores a signed interval as one long tick count. computeTicks makes one second equal to
 * 10,000,000 ticks, from 1000 milliseconds times 10,000. Constructors and the fromDays and
 * fromMilliseconds factories turn components or fractional units into ticks. The component getters
 * split ticks back into days, hours, minutes and seconds using division and remainder, and
 * toString joins those parts. Equality, hashing and ordering compare the tick count alone, while
 * copy, copyTo and clone duplicate it into a new instance.
 */
package app.arrays;

import java.math.BigDecimal;

import app.arrays.encoding.TextBuffer;

/**
Represents a time interval.
*/
@SuppressWarnings("serial")
public class TimeSpan extends DeepCopyable<TimeSpan> implements Comparable<TimeSpan>
{
	/**
	Represents the maximum TimeSpan value.
	*/
	public static TimeSpan MAX_VALUE = new TimeSpan(Long.MAX_VALUE);
	/**
	Represents the minimum TimeSpan value.
	*/
	public static TimeSpan MIN_VALUE = new TimeSpan(Long.MIN_VALUE);
	/**
	Represents an empty TimeSpan value defined as a TimeSpan of zero ticks.
	*/
	public static TimeSpan ZERO = new TimeSpan(0);
	/**
	 * The only state. The no-argument constructor leaves it at 0, which equals ZERO.
	 */
	private long ticks;

	/**
	Initializes a new instance of TimeSpan.
	*/
	public TimeSpan()
	{
	}

	/**
	Initializes a new instance of TimeSpan to the specified number of hours, minutes, and seconds.
	@param hours Number of hours.
	@param minutes Number of minutes.
	@param seconds Number of seconds.
	*/
	public TimeSpan(int hours, int minutes, int seconds)
	{
		// The one-element array carries computeTicks's output back, and its initial value is
		// discarded. For example, (1, 2, 3) gives 3723 seconds, or 37,230,000,000 ticks.
		long[] buffer;
		computeTicks(0, hours, minutes, seconds, 0, true, buffer = new long[] { ticks });
		ticks = buffer[0];
	}

	/**
	Initializes a new instance of TimeSpan to a specified number of days, hours, minutes, and seconds.
	@param days Number of days.
	@param hours Number of hours.
	@param minutes Number of minutes.
	@param seconds Number of seconds.
	*/
	public TimeSpan(int days, int hours, int minutes, int seconds)
	{
		// Days may offset the other parts. For example, (1, -1, 0, 0) gives 864,000,000,000 minus
		// 36,000,000,000, which is 828,000,000,000 ticks, or 23 hours.
		long[] buffer;
		computeTicks(days, hours, minutes, seconds, 0, true, buffer = new long[] { ticks });
		ticks = buffer[0];
	}

	/**
	Initializes a new instance of TimeSpan to a specified number of ticks.
	@param ticks The ticks to initialize this span with.
	*/
	public TimeSpan(long ticks)
	{
		this.ticks = ticks;
	}

	/**
	Returns a TimeSpan that represents the specified number of ticks.
	@param ticks A 64-bit tick count.
	@return TimeSpan
	*/
	public static TimeSpan fromTicks(long ticks)
	{
		return new TimeSpan(ticks);
	}

	/**
	Returns the negated value of the specified TimeSpan.
	@param t The TimeSpan to negate.
	@return TimeSpan
	*/
	public static TimeSpan negateOf(TimeSpan t)
	{
		return t.negate();
	}

	/**
	Converts a value given in units of scale ticks, rounded to whole milliseconds.
	*/
	private static TimeSpan fromDouble(double value, long scale)
	{
		if (DoubleUtil.isNaN(value))
			throw new OutOfRangeException("Value cannot be NaN.", "value");
		if (DoubleUtil.isNegativeInfinity(value) || DoubleUtil.isInfinite(value) || 
			value  < MIN_VALUE.getTicks() || value > MAX_VALUE.getTicks())
			throw new OverflowError("Outside range [MinValue,MaxValue]");
		// scale / 10000 turns ticks per unit into milliseconds per unit: 1 for fromMilliseconds
		// and 86,400,000 for fromDays. So fromDays(0.5) becomes 43,200,000 ms.
		BigDecimal big = BigDecimal.valueOf(value * (scale / 10000L)); // value in milliseconds
		// HALF_UP rounds halves away from zero, so fromMilliseconds(1.5) gives 2 ms, or 20,000
		// ticks, and -1.5 gives -2 ms. Sub-millisecond parts never survive.
		big = big.setScale(0, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(10000L)); // whole milliseconds, then ticks
		// Checked after rounding because BigDecimal.longValue would silently drop high-order bits
		// of an out-of-range product.
		if (big.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 || big.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0)
			throw new OverflowError("Resulting timespan is too big.");
		return new TimeSpan(big.longValue());
	}

	/**
	Determines whether a TimeSpan is greater than another TimeSpan.
	@param t1 First object containing time value (or null).
	@param t2 Second object containing time value (or null).
	*/
	public static boolean greaterThan(TimeSpan t1, TimeSpan t2)
	{
		// Returns false when either argument is null, rather than throwing.
		return (t1 != null) && (t2 != null) && (t1.ticks > t2.ticks);
	}

	/**
	Combines the components into ticks stored in result[0]; when adding the days overflows,
	throws if throwOnOverflow is set and otherwise returns false.
	*/
	static boolean computeTicks(int days, int hours, int minutes, int seconds, int milliseconds,
		boolean throwOnOverflow, long[] result)
	{
		// Seconds times 1000 gives milliseconds, and times 10,000 gives ticks.
		long total = ((hours * 3600 + minutes * 60 + seconds) * 1000L + milliseconds) * 10000L;
		// Cleared first so that result[0] holds 0 whenever the method returns false.
		result[0] = 0L;
		long sum;
		boolean overflow;
		// 864,000,000,000 ticks make one day (86,400 s times 10,000,000). When days is 0, nothing
		// is added and no overflow is flagged.
		if (days > 0)
		{
			long dayTicks = days * 864000000000L;
			// With total negative, a sum smaller than total is flagged. With total non-negative,
			// adding positive day ticks is flagged if the result wraps below zero.
			if (total < 0L)
			{
				sum = dayTicks + total;
				overflow = total > sum;
				total = sum;
			}
			else
			{
				total += dayTicks;
				overflow = total < 0L;
			}
		}
		else if (days >= 0)
			overflow = false;
		else
		{
			long dayTicks = days * 864000000000L;
			// Mirrors the positive case. With total positive, a sum larger than total is flagged.
			// Otherwise, adding negative day ticks is flagged if the result wraps above zero.
			if (total > 0L)
			{
				sum = dayTicks + total;
				overflow = sum > total;
				total = sum;
			}
			else
			{
				total += dayTicks;
				overflow = total > 0L;
			}
		}
		// With throwOnOverflow false, callers get false and result[0] stays 0 instead of receiving
		// an exception.
		if (overflow)
		{
			if (throwOnOverflow)
				throw new ArgumentOutOfRangeException("The timespan is too big or too small.");
			return false;
		}
		result[0] = total;
		return true;
	}

	/**
	Determines whether a TimeSpan is less than another TimeSpan.
	@param t1 First object containing time value (or null).
	@param t2 Second object containing time value (or null).
	*/
	public static boolean lessThan(TimeSpan t1, TimeSpan t2)
	{
		return (t1 != null) && (t2 != null) && (t1.ticks < t2.ticks);
	}

	/**
	Determines whether two time intervals are equal.
	@param t1 First object containing time value.
	@param t2 Second object containing time value.
	*/
	public static boolean isEqual(TimeSpan t1, TimeSpan t2)
	{
		// Unlike greaterThan and lessThan, a null argument throws NullPointerException here.
		return t1.ticks == t2.ticks;
	}

	/**
	Gets a TimeSpan representing the specified number of days, where the specification
	is accurate to the nearest millisecond.
	@param value A number of days, accurate to the nearest millisecond.
	@return TimeSpan
	*/
	public static TimeSpan fromDays(double value)
	{
		return fromDouble(value, 864000000000L);
	}

	/**
	Compares the values of two objects containing time value.
	@param t1 First object containing time value.
	@param t2 Second object containing time value.
	*/
	public static int compareValues(TimeSpan t1, TimeSpan t2)
	{
		// Always returns exactly -1, 0 or 1.
		long t1ticks = t1.ticks, t2ticks = t2.ticks;
		return (t1ticks < t2ticks) ? -1 : (t1ticks > t2ticks) ? 1 : 0;
	}

	/**
	Returns a TimeSpan that represents the specified number of milliseconds.
	@param value A number of whole and fractional milliseconds.
	@return TimeSpan
	*/
	public static TimeSpan fromMilliseconds(double value)
	{
		return fromDouble(value, 10000L);
	}

	/**
	Returns a new TimeSpan object whose value is the negated value of this instance.
	*/
	public TimeSpan negate()
	{
		// -Long.MIN_VALUE wraps back to Long.MIN_VALUE, so that value is rejected. MAX_VALUE
		// negates to Long.MIN_VALUE + 1.
		if (ticks == MIN_VALUE.ticks)
			throw new OverflowError("This TimeSpan value is MinValue and cannot be negated.");
		return new TimeSpan(-ticks);
	}

	/**
	Returns a deep copy of the current object.
	*/
	@Override
	public TimeSpan copy()
	{
		// The new instance starts at 0 ticks, and copyTo then overwrites it.
		TimeSpan result = new TimeSpan();
		copyTo(result);
		return result;
	}

	/**
	Gets the minutes component of the time interval represented by the current TimeSpan structure.
	*/
	public int getMinutes()
	{
		// The remainder by one hour is divided by one minute, 600,000,000 ticks. For example,
		// 37,230,000,000 gives 1,230,000,000, which yields 2. Java's % keeps the sign of ticks, so
		// negative spans give negative components.
		return (int) (ticks % 36000000000L / 600000000L);
	}

	/**
	Copies the current object to the given target.
	*/
	public void copyTo(TimeSpan target)
	{
		target.ticks = ticks;
	}

	/**
	Gets the value of the current TimeSpan structure expressed in whole and fractional days.
	*/
	public double getTotalDays()
	{
		// Double division keeps the fraction. For example, 432,000,000,000 ticks gives 0.5.
		return ticks / 8.64E11;
	}

	/**
	Gets the hours component of the time interval represented by the current TimeSpan structure.
	*/
	public int getHours()
	{
		// The remainder within a day is divided by one hour, 36,000,000,000 ticks. For example,
		// 37,230,000,000 gives 1.
		return (int) (ticks % 864000000000L / 36000000000L);
	}

	/**
	Returns a new object that is a copy of the current instance.
	@return A new object that is a copy of this instance.
	*/
	@Override
	public Object clone()
	{
		return copy();
	}

	/**
	Returns a value indicating whether this instance is equal to a specified object.
	@param obj An object to compare to this instance.
	@return true if obj is an instance of TimeSpan and equals the value of this instance; otherwise, false.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TimeSpan))
			return false;
		// Compares ticks only, consistent with hashCode.
		return ticks == ((TimeSpan) obj).ticks;
	}

	/**
	Returns the hash code for this instance.
	@return A 32-bit signed integer hash code.
	*/
	@Override
	public int hashCode()
	{
		return NumberConversions.ВычислитьХешКод(ticks);
	}

	/**
	Gets the value of the current TimeSpan structure expressed in whole and fractional seconds.
	*/
	public double getTotalSeconds()
	{
		// For example, 15,000,000 ticks gives 1.5.
		return ticks / 1E07;
	}

	/**
	Gets the number of ticks that represent the value of the current TimeSpan structure.
	*/
	public long getTicks()
	{
		return ticks;
	}

	/**
	Compares two intervals and returns an indication of their relative values.
	@param other Object to compare this instance to.
	@return A number that is negative if this instance is less than obj, zero if this instance is equal to obj,
	or a number that is positive if this instance is greater than obj or null.
	*/
	@Override
	public int compareTo(TimeSpan other)
	{
		// A null argument sorts below any instance.
		if (other == null)
			return 1;
		return compareValues(copy(), other.copy());
	}

	/**
	Returns a string representation of the value of the current TimeSpan object.
	@return A string representation of the value of the current TimeSpan object.
	*/
	@Override
	public String toString()
	{
		TextBuffer buf = new TextBuffer(14);
		// The sign is written once, and every component below uses Math.abs. For example,
		// -15,000,000 ticks gives seconds -1 and a fraction of -5,000,000, both printed as
		// positive values after the '-'.
		if (ticks < 0)
			buf.appendChar('-');
		// The day part and its '.' appear only when days is nonzero. For example, 936,000,000,000
		// ticks gives day 1 followed by hour 2.
		if (getDays() != 0)
		{
			buf.appendInt(Math.abs(getDays()));
			buf.appendChar('.');
		}
		buf.appendString(Int32Helper.formatWithFormat(Math.abs(getHours()), "D2"));
		buf.appendChar(':');
		buf.appendString(Int32Helper.formatWithFormat(Math.abs(getMinutes()), "D2"));
		buf.appendChar(':');
		buf.appendString(Int32Helper.formatWithFormat(Math.abs(getSeconds()), "D2"));
		// The ticks below one whole second, appended after '.' only when nonzero.
		int fraction = (int) Math.abs(ticks % 10000000L);
		if (fraction != 0)
		{
			buf.appendChar('.');
			buf.appendString(Int32Helper.formatWithFormat(fraction, "D7"));
		}
		return buf.toString();
	}

	/**
	Gets the seconds component of the time interval represented by the current TimeSpan structure.
	*/
	public int getSeconds()
	{
		// The remainder within a minute is divided by one second. For example, 37,230,000,000 %
		// 600,000,000 is 30,000,000, which yields 3.
		return (int) (ticks % 600000000L / 10000000L);
	}

	/**
	Gets the days component of the time interval represented by the current TimeSpan structure.
	*/
	public int getDays()
	{
		// Integer division truncates toward zero. For example, -1.5 days, or -1,296,000,000,000
		// ticks, gives -1.
		return (int) (ticks / 864000000000L);
	}
}
