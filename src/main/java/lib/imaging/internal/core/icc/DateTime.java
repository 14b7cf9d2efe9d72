/*
 * Mutable calendar stamp made of six integer fields with value semantics: equals compares all six,
 * and copy, clone and copyDate each return a new independent instance. copyTo fills an existing
 * instance instead, which lets IccHeader copy its date without replacing the object.
 */
package lib.imaging.internal.core.icc;

import app.collect.Ref;
import app.arrays.ObjectHelper;
import app.arrays.encoding.TextBuffer;

class DateTime extends Ref<DateTime> {
	public int year;
	public int month;
	public int day;
	public int hours;
	public int minutes;
	public int seconds;

	/**
	 * Overwrites every field of d, which must not be null; d keeps its identity.
	 */
	public final void copyTo(final DateTime d) {
		d.year = year;
		d.month = month;
		d.day = day;
		d.hours = hours;
		d.minutes = minutes;
		d.seconds = seconds;
	}

	public DateTime() {

	}

	@Override
	public boolean equals(final Object obj) {
		if (ObjectHelper.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof DateTime)) {
			return false;
		}
		// Only a DateTime or a subclass reaches this line, so the cast cannot fail.
		final DateTime other = (DateTime) obj;
		return other.year == year &&
				other.month == month &&
				other.day == day &&
				other.hours == hours &&
				other.minutes == minutes &&
				other.seconds == seconds;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(year, month, day, hours, minutes, seconds);
	}

	public final DateTime copyDate() {
		final DateTime ret = new DateTime();
		copyTo(ret);
		return ret;
	}

	@Override
	public Object copy() {
		return copyDate();
	}

	@Override
	public Object clone() {
		return copyDate();
	}

	@Override
	public String toString() {
		final TextBuffer buffer = new TextBuffer();
		buffer.appendFormat("[Year={0};", year);
		buffer.appendFormat(" Month={0};", month);
		buffer.appendFormat(" Day={0};", day);
		buffer.appendFormat(" Hours={0};", hours);
		buffer.appendFormat(" Minutes={0}", minutes);
		buffer.appendFormat(" Seconds={0}]", seconds);
		return buffer.toString();
	}
}
