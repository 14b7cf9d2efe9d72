/*
 * Holds a date and time as six int fields. copyTo writes every field into another instance, and
 * clone and cloneValue each return a fresh copy built that way. equals compares all six fields,
 * and toString formats them in a bracketed list.
 */
package color.icc;

import app.array2.ObjectUtil;
import app.encoding.TextBuilder;
import css.values.Copyable;

final class LockProvider extends Copyable<LockProvider> {

	public int day;

	public int year;

	public int month;

	public int minutes;

	public int hours;

	public int seconds;

	public LockProvider() {
	}

	private LockProvider copy() {
		var lockProvider = new LockProvider();
		this.copyTo(lockProvider);
		return lockProvider;
	}

	public final void copyTo(LockProvider lockProvider) {
		lockProvider.year = this.year;
		lockProvider.month = this.month;
		lockProvider.day = this.day;
		lockProvider.hours = this.hours;
		lockProvider.minutes = this.minutes;
		lockProvider.seconds = this.seconds;
	}

	@Override
	public final Object cloneValue() {
		return copy();
	}

	@Override
	public final Object clone() {
		return copy();
	}

	@Override
	public final boolean equals(Object obj) {
		LockProvider lockProvider;
		// equals checks null first, then identity, then the type, before comparing fields.
		if (ObjectUtil.isSame(null, obj)) {
			return false;
		}
		if (ObjectUtil.isSame(this, obj)) {
			return true;
		}
		if (!(obj instanceof LockProvider)) {
			return false;
		}
		lockProvider = (LockProvider)obj;
		return (lockProvider.year == this.year)
			&& (lockProvider.month == this.month)
			&& (lockProvider.day == this.day)
			&& (lockProvider.hours == this.hours)
			&& (lockProvider.minutes == this.minutes)
			&& (lockProvider.seconds == this.seconds);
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

	@Override
	public final void setValue(Object value) {
		this.copyTo((LockProvider) value);
	}

}
