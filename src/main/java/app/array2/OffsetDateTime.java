/*
 * Holds a local date and time plus an offset from UTC as two privately owned mutable objects, and
 * derives the UTC instant on demand in getUtcDateTime by applying the offset. Every validating
 * constructor checks that the kind and the offset agree and that the resulting UTC value stays
 * within DateTime bounds; the two-argument form also enforces whole minutes and a ±14 hour limit.
 * Ordering goes by the UTC instant, while equals and hashCode go by local value plus offset, so
 * two values for one instant under different offsets compare as 0 yet are not equal. All copying
 * passes through copyInto, which refuses to overwrite the shared MinValue and MaxValue objects.
 * format picks a pattern, chooses UTC or local output, and hands both to DatePatternFormatter.
 */
package app.array2;

import css.values.Copyable;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.FormatException;
import psd.error.InvalidOperationException;
import psd.error.SystemException;
import lib.core.common.ported.system.runtime.calendars.DateSymbols;
import image.png.util.Registered;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TimeZone;

/**
 * Represents a date and time value, together with an offset that indicates how much that value differs <br />
 * from UTC time.
 **/
@Registered

public class OffsetDateTime extends Copyable<OffsetDateTime> implements Comparable
{
	/**
	 * The minimum value of OffsetDateTime
	 */
	public static OffsetDateTime MinValue = new OffsetDateTime(DateTime.MinValue.getTicks(), TimeZoneOffset.UTC.copy());

	/**
	 * The maximum value of OffsetDateTime
	 */
	public static OffsetDateTime MaxValue = new OffsetDateTime(DateTime.MaxValue.getTicks(),TimeZoneOffset.UTC.copy());

	/****
	 * Prepopulates the set with read-only values
	 * Used to prevent callers from cloning into read-only values
	 */
	private static final Set<OffsetDateTime> readOnlyValues;
	static {
		// The set is identity-based, so only the exact MinValue and MaxValue objects are
		// protected; an equal copy made by copy() is not in the set and can still be written into.
		readOnlyValues = Collections.<OffsetDateTime>newSetFromMap(new IdentityHashMap<>());
		// The static block follows both field initializers, so these references are already
		// assigned when they are added.
		readOnlyValues.addAll(Arrays.asList(new OffsetDateTime[] {
				MinValue, MaxValue
		}));
	}
	
	/**
	 * The local date and time value
	 */
	private DateTime localDateTime = new DateTime();
	
	/**
	 * The offset indicating the difference between the local datetime and UTC datetime.
	 */
	private TimeZoneOffset offset = new TimeZoneOffset();

	/**
	 * Creates a new empty (zero-initialized) value of OffsetDateTime
	 */
	public OffsetDateTime() { }
	
	/**
	 * Constructs a new OffsetDateTime struct to the number of ticks expressed by dateTicks and the time expressed by timeOffset.
	 * 
	 * @param dateTicks
	 * @param timeOffset
	 */
	public OffsetDateTime(
			final long dateTicks,
			final TimeZoneOffset timeOffset){
		// Delegates to the validating two-argument constructor, so a value built from raw ticks
		// goes through the same kind, minute, range and UTC-bounds checks.
		this(new DateTime(dateTicks), timeOffset);
	}//end constructor

	/**
	 * Creates a new OffsetDateTime from the value of a DateTime object.
	 * 
	 *@param  dateTime  Date and time values expressed by a DateTime object.
	 **/
	public OffsetDateTime(final DateTime dateTime)
	{
		// Set the value of the localDateTime
		dateTime.copyTo(this.localDateTime);

		// Set the value of the zone offset; kind 1 is UTC, any other kind takes the offset of the default time zone
		(dateTime.getKind() == 1L ? TimeZoneOffset.UTC : ZoneOffsets.fromZone(TimeZone.getDefault(), dateTime.getTicks())).copyTo(this.offset);
		
		// Runs only after both fields are set, because getUtcDateTime reads them; a local value
		// near either end of the range with a nonzero offset can produce a UTC value outside it.
		if (DateTime.greaterThan(this.getUtcDateTime(), DateTime.MaxValue) || DateTime.lessThan(this.getUtcDateTime(), DateTime.MinValue))
		{
			throw new ArgumentOutOfRangeException("The UTC date and time that results from applying the offset is earlier than MinValue or later than MaxValue.");
		}
	}//end constructor

	/**
	 * Initializes a new OffsetDateTime structure using date information, time information and offset information.
	 * 
	 *@param  dateTime  Date and time values expressed as a DateTime object.
	 *@param  offset  Total number of minutes expressed as a TimeZoneOffset that the local date and time associated with this localDateTime value is offset from UTC.
	 **/
	public OffsetDateTime(
			final DateTime dateTime, 
			final TimeZoneOffset offset)
	{
		// Exception Type: ArgumentException
		// Condition: the dateTime kind is UTC (1) and offset does not equal zero.
		if (dateTime.getKind() == 1L && !TimeZoneOffset.equalsOffset(offset, TimeZoneOffset.UTC))
		{
			// A UTC-kind value admits only a zero offset, so a UTC value paired with +02:00 is
			// rejected here.
			throw new ArgumentException("dateTime.Kind equals Utc and offset does not equal zero.");
		}

		// Exception Type: ArgumentException
		// Condition: the dateTime kind is local (2) and offset does not equal the offset of the system's local time zone.
		if (dateTime.getKind() == 2L && !TimeZoneOffset.equalsOffset(offset, ZoneOffsets.fromZone(TimeZone.getDefault(), dateTime)))
		{
			// For local kind, the offset must equal the default zone's offset computed for this
			// particular dateTime; kind 0 skips both kind checks and accepts any offset that
			// passes the remaining checks.
			throw new ArgumentException("dateTime.Kind equals Local and offset does not equal the offset of the system's local time zone.");
		}

		// Exception Type: ArgumentException
		// Condition: offset is not specified in whole minutes.
		if ((offset.totalTicks() % 600000000L) != 0)
		{
			// The remainder test uses the tick length that the check treats as one minute: an
			// offset of 5h30m passes, while 5h30m15s leaves a remainder and is rejected.
			throw new ArgumentException("offset is not specified in whole minutes.");
		}

		// Exception Type: ArgumentOutOfRangeException
		// Condition: offset is less than -14 hours or greater than 14 hours.
		if (TimeZoneOffset.lessThan(offset, new TimeZoneOffset(-14, 0, 0)) || TimeZoneOffset.greaterThan(offset, new TimeZoneOffset(14, 0, 0)))
		{
			// Only strictly smaller or larger offsets are refused, so exactly -14:00 and +14:00
			// are accepted.
			throw new ArgumentOutOfRangeException("offset is less than -14 hours or greater than 14 hours.");
		}

		// Set the value of the localDateTime
		dateTime.copyTo(this.localDateTime);

		// Set the value of the zone offset
		offset.copyTo(this.offset);
		
		// Exception Type: ArgumentOutOfRangeException
		// Condition: the UTC date and time is later than MaxValue or earlier than MinValue.
		if (DateTime.greaterThan(this.getUtcDateTime(), DateTime.MaxValue) || DateTime.lessThan(this.getUtcDateTime(), DateTime.MinValue))
		{
			// This bounds check must follow the field assignments above, since getUtcDateTime
			// reads the fields.
			throw new ArgumentOutOfRangeException("The UtcDateTime property is earlier than MinValue or later than MaxValue.");
		}
	}//end constructor

	/**
	 * Returns an integer that indicates whether the value of the OffsetDateTime object is earlier than, the same as, or later than the value of a second OffsetDateTime object.
	 * The values are compared by their UTC date and time.
	 * 
	 *@param  value  Date and time value expressed as a OffsetDateTime object.
	 *@return Numeric value that indicates the relationship of the two date and time values. <br> <table> <thead> <tr><th>Number</th><th>Description</th></tr> </thead> <tbody> <tr><td>&lt; 0</td><td>This OffsetDateTime object is earlier than value.</td></tr> <tr><td>0</td><td>This OffsetDateTime object is the same point in time as value.</td></tr> <tr><td>&gt; 0</td><td>This OffsetDateTime object is later than value.</td></tr> </tbody> </table>
	 **/
	public int compareWith(final OffsetDateTime value)
	{
		// Compares UTC ticks, so 10:00 at +02:00 and 08:00 at +00:00 give 0 even though equals
		// returns false for them.
		return this.getUtcDateTime().compareTicks(value.getUtcDateTime().getTicks());
	}

	/**
	 * Returns an Object that is a copy of this instance.
	 * 
	 */
	@Override
	public Object copyObject() {
		// Goes through copy, so the result is a fresh instance that is not read-only.
		return this.copy();
	}

	/**
	 * Copies this object into the other OffsetDateTime
	 * 
	 * @param other
	 * @throws InvalidOperationException If the other object is a pre-defined value
	 */
	public void copyInto(final OffsetDateTime other) {
		// Membership is by identity, so only the two shared constants themselves are refused.
		if (OffsetDateTime.readOnlyValues.contains(other))
			throw new InvalidOperationException("Cannot clone into read-only value");
		
		// Both the local value and the offset are copied, because equals compares both fields.
		this.localDateTime.copyTo(other.localDateTime);
		this.offset.copyTo(other.offset);
	}
	
	/**
	 * Gets the local date and time of a OffsetDateTime object
	 * 
	 * @return DateTime value of kind 0, which is neither UTC nor local.
	 */
	public DateTime getLocalDateTime(){
		// Rebuilt from the stored ticks with kind 0, so callers never receive a UTC- or local-kind
		// value from this getter.
		return DateTime.withKind(this.localDateTime.getTicks(), 0L);
	}
	
	/**
	 * Converts the value of the current OffsetDateTime object to a specified string format.
	 * 
	 *@param  format  A format string.
	 *@param  provider  An object that supplies culture-specific formatting information.
	 *@return A string representation of the value of the current OffsetDateTime object.
	 **/
	public String format(final String format, final Invocable provider)
	{
		// Gets an object that supplies culture-specific formatting information
		DateSymbols symbols = DateSymbols.getInstance(provider);
		
		// Only the one-letter branch can set this, when the resolver reports that the pattern
		// needs UTC output.
		boolean isUTC = false;
		
		String localFormat;
		// A null provider marks invariant output, but both standard-pattern branches clear the
		// flag again, so it survives only for custom patterns.
		boolean isInvariant = provider == null;
		
		// If the format style is null
		if (format == null || StringUtils2.equalsOrSame(format, ""))
		{
			// Gets the current format for dates "g"
			localFormat = StringUtils2.concatStrings(symbols.getShortDatePattern(), " ", symbols.getTimePattern());
			
			// If the format doesn't contain the letters "zzz"
			if(localFormat.indexOf("zzz") < 0){
				// If the format doesn't contain the letters "z" or "zz"
				if(localFormat.indexOf("zz") <= 0 && localFormat.indexOf("z") <= 0){
					
					// The default pattern carries no offset, so " zzz" is appended; for example
					// "M/d/yyyy h:mm tt" becomes "M/d/yyyy h:mm tt zzz".
					localFormat += " zzz";
				}
				else
				{
					// If the format contains the letters "zz"
					if(localFormat.indexOf("zz") > 0)
					{
						// Widens every "zz" to "zzz" so the full offset is shown.
						localFormat = localFormat.replace("zz", "zzz");
					}
					else if(localFormat.indexOf("z") > 0) // If the format contains a 'z'
					{
						// Widens a lone "z" the same way.
						localFormat = localFormat.replace("z", "zzz");
					}					
				}
			}
			
			isInvariant = false;
		}
		else if(format.length() == 1)
		{
			char ch = format.charAt(0);
			
			try {
				
				boolean[] isBSubst = new boolean[1];
				// Resolves a single standard specifier letter against the symbols; the one-element
				// array is how the resolver passes back the UTC flag.
				localFormat = DatePatternFormatter.resolveFieldAlt(ch, symbols, isBSubst, new boolean[] {false}, true);
				isUTC = isBSubst[0];
			}
			catch(SystemException ex) {
				// A SystemException from the resolver joins the null path below, so unknown
				// letters and resolver failures both surface as FormatException.
				localFormat = null;
			}
			
			if(localFormat == null) {
				throw new FormatException("format is not one of the format specifier characters defined for DateTimeFormatInfo");
			}
			
			isInvariant = false;
		}
		else
		{
			// Two or more characters are used verbatim as a custom pattern.
			localFormat = format;
		}
		
		DateTime dateTime;
		TimeZoneOffset offset;
		// UTC output pairs the UTC value with the zero offset; otherwise the local value is paired
		// with the stored offset.
		if (isUTC)
		{
			dateTime = this.getUtcDateTime().copy();
			offset = TimeZoneOffset.UTC;
		}
		else
		{
			dateTime = this.getLocalDateTime().copy();
			offset = this.getOffset();
		}

		// A copy of the offset is passed, so the formatter receives neither the stored offset nor
		// the shared UTC constant.
		return DatePatternFormatter.formatPattern(dateTime, offset.copy(), localFormat, symbols, isInvariant);
	}

	/**
	 * Returns an Object that is a clone of this instance.
	 * 
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	/**
	 * Compares the current object with another object of the same type.
	 * 
	 *@param  obj  An object to compare with this object.
	 *@return A 32-bit signed integer that indicates the relative order of the objects being compared. The return value has the following meanings: Value Meaning Less than zero This object is less than the `obj` parameter.Zero This object is equal to `obj`. Greater than zero This object is greater than `obj`.
	 **/
	@Override
	public int compareTo(Object obj) {
		// The cast is unchecked, so a non-OffsetDateTime argument throws ClassCastException and
		// null fails inside compareWith.
		return this.compareWith((OffsetDateTime)obj);
	}

	 
	/**
	 * Two OffsetDateTime instances are equal if their local date and time and their offsets are equal.
	 * 
	 *@param  obj  The object to compare with the current object.
	 *@return true if obj is equal to the current instance; otherwise, false.
	 **/
	@Override
	public boolean equals(final Object obj)
	{
		// if the object is null
		if(ObjectsUtil.isSame(null, obj))
		{
			return false;
		}
		
		// if both objects are the same instance
		if(ObjectsUtil.isSame(this, obj))
		{
			return true;
		}
		
		// if the objects are not of the same type
		if(!(obj instanceof OffsetDateTime))
		{
			return false;
		}
		
		OffsetDateTime dtoValue = (OffsetDateTime)obj;
		
		// Equality uses local value and offset rather than the UTC instant, matching the fields
		// hashed in hashCode.
		return ObjectsUtil.equalsSafe(dtoValue.localDateTime, this.localDateTime) 
				&& ObjectsUtil.equalsSafe(dtoValue.offset, this.offset);
	}

	/**
	 * The hash code of an OffsetDateTime is the hash code of the localDateTime xor the hash code of the offset
	 */
	@Override
	public int hashCode(){
		// XOR of the two field hashes keeps equal instances hashing equally.
		return this.localDateTime.hashCode() ^ this.offset.hashCode();
	}

	/**
	 * Returns a duplicate object copy of the instance.
	 * 
	 */
	public OffsetDateTime copy()
	{
		// The blank instance is never in the read-only set, so the copyInto call that follows
		// cannot throw.
		OffsetDateTime cloned = new OffsetDateTime();// initializing object
		this.copyInto(cloned); // cloning into the returned object
		return cloned;
	}

	/**
	 * Converts the value of the OffsetDateTime object to a string.
	 * 
	 *@return A string representation of the value of this OffsetDateTime, value, which includes the date and time along with the time zone offset.
	 **/
	@Override
	public String toString()
	{
		// Null format and provider select the default pattern with the offset added, using
		// invariant-free culture symbols.
		return this.format(null, null);
	}
	
	@Override
	public void copyFrom(Object src) {
		((OffsetDateTime)src).copyInto(this);
	}
	
	/**
	 * Gets the time's offset from Coordinated Universal Time (UTC).
	 * 
	 *@return Offset of the current OffsetDateTime object from UTC.
	 **/
	public TimeZoneOffset getOffset(){
		// Returns the stored offset object itself, not a copy, so changes a caller makes to it
		// alter this instance.
		return this.offset;
	}
	
	/**
	 * Gets the time of the current OffsetDateTime object in Coordinated Universal Time (UTC).
	 * 
	 * 
	 *@return UTC time.
	 **/
	public DateTime getUtcDateTime()
	{
		// Recomputed on every call from the current fields and relabelled as kind 1; nothing is
		// cached.
		DateTime ret = DateTime.withKind(
				DateTime.applyOffset(this.localDateTime, this.offset).getTicks(), 
				1L);
		return ret;
	}
}
