/*
 * Pairs a DateTime date-time with a TimeSpan offset and derives the UTC instant as date-time
 * minus offset. Constructors check kind, offset and the resulting UTC range before the value is
 * usable. copy and copyTo duplicate both fields into the target's own objects. Ordering compares
 * UTC instants while equals compares the stored fields, and format chooses a pattern from culture
 * symbols before handing off to AnnotationFilter.
 */
package app.arrays;

import app.array2.DateTime;

import app.collect.Ref;
import app.text.collation.DateFormatSymbols;
import java.util.TimeZone;

public class DateTimeOffset extends Ref<DateTimeOffset> implements Comparable<DateTimeOffset>
{
	private static boolean validateNulls = true;
	/**
	 * Both bounds carry a zero offset, so their UTC value is the DateTime bound itself.
	 */
	public static DateTimeOffset minValue = new DateTimeOffset(DateTime.MIN_VALUE.copy(), TimeSpan.ZERO.copy());
	public static DateTimeOffset maxValue = new DateTimeOffset(DateTime.MAX_VALUE.copy(), TimeSpan.ZERO.copy());
	private DateTime dateTime;
	private TimeSpan offset;
	
	public DateTimeOffset()
	{
		this.dateTime = new DateTime();
		this.offset = new TimeSpan();
	}
	
	public DateTimeOffset(final long ticks, final TimeSpan offsetValue)
	{
		// The offset is copied, then the two-argument constructor applies all its checks.
		this(new DateTime(ticks), offsetValue.copy());
	}
	
	public DateTimeOffset(final DateTime dateTimeValue)
	{
		this.dateTime = new DateTime();
		this.offset = new TimeSpan();
		dateTimeValue.copyTo(this.dateTime);
		// Kind 1 values get a zero offset; any other kind takes the default time zone's offset at
		// that date-time.
		final TimeSpan utcOffset = (dateTimeValue.getKind() == 1L) ? TimeSpan.ZERO : TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTimeValue.copy());
		utcOffset.copyTo(this.offset);
		// Checked after both fields are set because getUtcDateTime reads them; the maximum date
		// with a -05:00 offset pushes UTC five hours past MaxValue and throws.
		if (DateTime.greaterThan(this.getUtcDateTime(), DateTime.MAX_VALUE) || DateTime.lessThan(this.getUtcDateTime(), DateTime.MIN_VALUE))
			throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
	}
	
	public DateTimeOffset(final DateTime dateTimeValue, final TimeSpan offsetValue)
	{
		this.dateTime = new DateTime();
		this.offset = new TimeSpan();
		// Kind 1 (Utc in the message) needs a zero offset, and kind 2 (Local) needs the default
		// zone's offset for that date-time; other kinds accept any offset that passes the checks
		// below.
		if (dateTimeValue.getKind() == 1L && !TimeSpan.isEqual(offsetValue, TimeSpan.ZERO))
			throw new OutOfRangeException("dateTime.Kind equals Utc and offset does not equal zero.");
		if (dateTimeValue.getKind() == 2L && !TimeSpan.isEqual(offsetValue, TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), dateTimeValue.copy())))
			throw new OutOfRangeException("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
		// Rejects any offset whose ticks are not a multiple of 600000000, which the message ties
		// to whole minutes; +05:30 passes and +05:30:15 throws.
		if (offsetValue.getTicks() % 600000000L != 0L)
			throw new OutOfRangeException("offset is not specified in whole minutes.");
		// The bounds are inclusive: exactly +14:00 or -14:00 is accepted, and +14:01 is not.
		if (TimeSpan.lessThan(offsetValue, new TimeSpan(-14, 0, 0)) || TimeSpan.greaterThan(offsetValue, new TimeSpan(14, 0, 0)))
			throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");
		dateTimeValue.copyTo(this.dateTime);
		offsetValue.copyTo(this.offset);
		if (DateTime.greaterThan(this.getUtcDateTime(), DateTime.MAX_VALUE) || DateTime.lessThan(this.getUtcDateTime(), DateTime.MIN_VALUE))
			throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
	}
	
	@Override
	public DateTimeOffset copy()
	{
		final DateTimeOffset dst = new DateTimeOffset();
		this.copyTo(dst);
		return dst;
	}
	
	public void copyTo(final DateTimeOffset dst)
	{
		this.dateTime.copyTo(dst.dateTime);
		this.offset.copyTo(dst.offset);
	}
	
	@Override
	public Object clone()
	{
		return this.copy();
	}
	
	@Override
	public boolean equals(final Object o)
	{
		if (!DateTimeOffset.validateNulls && o == null)
			throw new AssertionError();
		if (ObjectHelper.referenceEquals(null, o))
			return false;
		if (ObjectHelper.referenceEquals(this, o))
			return true;
		if (!(o instanceof DateTimeOffset))
			return false;
		final DateTimeOffset _dateTimeOffset = (DateTimeOffset)o;
		// Compares the stored date-time and offset separately, so one instant held with two
		// different offsets is unequal even though compareTo returns 0 for it.
		return ObjectHelper.objectEquals(_dateTimeOffset.dateTime, this.dateTime) && ObjectHelper.objectEquals(_dateTimeOffset.offset, this.offset);
	}
	
	@Override
	public int hashCode()
	{
		return this.dateTime.hashCode() ^ this.offset.hashCode();
	}
	
	public TimeSpan getOffset()
	{
		return this.offset;
	}
	
	public DateTime getUtcDateTime()
	{
		// Subtracts the offset from the stored date-time and marks the result kind 1; 12:00 with
		// +02:00 gives 10:00.
		return DateTime.withKind(this.dateTime.addTicks(-this.offset.getTicks()), 1);
	}
	
	public DateTime getLocalDateTime()
	{
		// Returns the stored date-time unconverted, marked kind 0.
		return DateTime.withKind(this.dateTime.copy(), 0);
	}
	
	@Override
	public int compareTo(final DateTimeOffset o)
	{
		// Orders by UTC instant only, ignoring which offset each side holds.
		return this.getUtcDateTime().compareTo(o.getUtcDateTime().copy());
	}
	
	public String format(String format, final Callback formatNameMap)
	{
		final DateFormatSymbols dto = DateFormatSymbols.getInstance(formatNameMap);
		boolean isUtc = false;
		// A null or empty format builds short date plus long time, then ensures an offset
		// specifier: "zz" is widened, or else each "z" becomes "zzz", or else " zzz" is appended.
		// The test is indexOf(...) <= 0, so a match at index 0 is treated as absent.
		if (format == null || StringHelper.equalsNullSafe(format, ""))
		{
			format = StringHelper.concatStrings(dto.getShortDatePattern(), " ", dto.getLongTimePattern());
			if (format.indexOf("zzz") < 0)
			{
				String chars = "zz";
				if (format.indexOf(chars) <= 0)
				{
					chars = "z";
					if (format.indexOf(chars) <= 0)
						format += " zzz";
					else
						format = format.replace(chars, "zzz");
				}
				else
				{
					format = format.replace(chars, "zzz");
				}
			}
		}
		// A single character is a standard format specifier; expanding it also reports, through
		// the first flag array, whether to print in UTC.
		if (format.length() == 1)
		{
			final char elementAt = format.charAt(0);
			try
			{
				final boolean[] canUseTimeCycleComponents = { false };
				format = AnnotationFilter.getStandardPattern(elementAt, dto, canUseTimeCycleComponents, new boolean[] { false }, true);
				isUtc = canUseTimeCycleComponents[0];
			}
			catch (SystemException ex)
			{
				// A lookup failure and a null expansion end the same way, as
				// InvalidFormatException below.
				format = null;
			}
			if (format == null)
				throw new InvalidFormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
		}
		DateTime dateTime;
		TimeSpan offset;
		// UTC output uses the converted instant with a zero offset; otherwise the stored date-time
		// and its offset are passed on.
		if (isUtc)
		{
			dateTime = this.getUtcDateTime().copy();
			offset = TimeSpan.ZERO;
		}
		else
		{
			dateTime = this.getLocalDateTime().copy();
			offset = this.getOffset();
		}
		return AnnotationFilter.formatDateTime(dateTime, offset.copy(), format, dto);
	}
	
	@Override
	public String toString()
	{
		// Takes the default-pattern path with a null format and a null name map.
		return this.format(null, null);
	}
}
