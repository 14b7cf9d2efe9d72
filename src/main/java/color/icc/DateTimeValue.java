/*
 * Holds a date and time as six int fields. copyTo writes every field into another instance, and
 * clone and cloneValue each return a fresh copy built that way. equals compares all six fields,
 * and toString formats them in a bracketed list.
 */
package color.icc;

import app.array2.ObjectUtil;
import app.encoding.TextBuilder;
import css.values.Copyable;

final class DateTimeValue extends Copyable<DateTimeValue> {

	public int day;

	public int year;

	public int month;

	public int minutes;

	public int hours;

	public int seconds;

	public DateTimeValue() {
	}

	@Override
	public DateTimeValue copy() {
		var dateTimeValue = new DateTimeValue();
		this.copyTo(dateTimeValue);
		return dateTimeValue;
	}

	public final void copyTo(DateTimeValue dateTimeValue) {
		dateTimeValue.year = this.year;
		dateTimeValue.month = this.month;
		dateTimeValue.day = this.day;
		dateTimeValue.hours = this.hours;
		dateTimeValue.minutes = this.minutes;
		dateTimeValue.seconds = this.seconds;
	}

	public final Object cloneValue() {
		return copy();
	}

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final boolean equals(Object obj) {
		DateTimeValue dateTimeValue;
		// equals checks null first, then identity, then the type, before comparing fields.
		if (ObjectUtil.isSame(null, obj)) {
			return false;
		}
		if (ObjectUtil.isSame(this, obj)) {
			return true;
		}
		if (!(obj instanceof DateTimeValue)) {
			return false;
		}
		dateTimeValue = (DateTimeValue)obj;
		return (dateTimeValue.year == this.year)
			&& (dateTimeValue.month == this.month)
			&& (dateTimeValue.day == this.day)
			&& (dateTimeValue.hours == this.hours)
			&& (dateTimeValue.minutes == this.minutes)
			&& (dateTimeValue.seconds == this.seconds);
	}

	@Override
	public final int hashCode() {
		return java.util.Objects.hash(this.year, this.month, this.day, this.hours, this.minutes, this.seconds);
	}

	@Override
	public final String toString() {
		TextBuilder sb = new TextBuilder();
		sb.appendFormat("[Year={0};", this.year);
		sb.appendFormat(" Month={0};", this.month);
		sb.appendFormat(" Day={0};", this.day);
		sb.appendFormat(" Hours={0};", this.hours);
		sb.appendFormat(" Minutes={0}", this.minutes);
		sb.appendFormat(" Seconds={0}]", this.seconds);
		return sb.toString();
	}

	public final void setValue(Object value) {
		this.copyTo((DateTimeValue) value);
	}

}
