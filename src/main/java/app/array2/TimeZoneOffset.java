/*
 * A TimeSpan used as an offset or a timeout: UTC is the zero offset, of turns milliseconds into a
 * span and parse reads the [-][d.]hh:mm[:ss[.fffffff]] text form (or a plain day count). The tick
 * getters, equalsOffset and isWithin are the TimeSpan values and comparisons under the names the
 * date and connection code call.
 */
package app.array2;

import app.arrays.TimeSpan;
import psd.error.ArgumentNullException;
import psd.error.FormatException;
import psd.error.OverflowException;

public class TimeZoneOffset extends TimeSpan {
	public static final TimeZoneOffset UTC = new TimeZoneOffset();

	public TimeZoneOffset() {
	}

	public TimeZoneOffset(int hours, int minutes, int seconds) {
		super(hours, minutes, seconds);
	}

	public TimeZoneOffset(int days, int hours, int minutes, int seconds) {
		super(days, hours, minutes, seconds);
	}

	public TimeZoneOffset(long ticks) {
		super(ticks);
	}

	/** The span of the given number of milliseconds. */
	public static TimeZoneOffset of(long milliseconds) {
		return new TimeZoneOffset(milliseconds * 10000L);
	}

	public static boolean equalsOffset(TimeSpan t1, TimeSpan t2) {
		return TimeSpan.isEqual(t1, t2);
	}

	/** Whether span is not longer than limit. */
	public static boolean isWithin(TimeSpan span, TimeSpan limit) {
		return TimeSpan.compareValues(span, limit) <= 0;
	}

	public static TimeZoneOffset parse(String s) {
		if (s == null)
			throw new ArgumentNullException("s");
		String text = s.trim();
		boolean negative = text.startsWith("-");
		if (negative || text.startsWith("+"))
			text = text.substring(1);
		try {
			long days = 0;
			long ticks;
			int colon = text.indexOf(':');
			if (colon < 0) {
				days = Long.parseLong(text);
				ticks = 0;
			} else {
				String dayPart = text.substring(0, colon);
				int dot = dayPart.indexOf('.');
				if (dot >= 0) {
					days = Long.parseLong(dayPart.substring(0, dot));
					dayPart = dayPart.substring(dot + 1);
				}
				String[] parts = (dayPart + text.substring(colon)).split(":", -1);
				if (parts.length < 2 || parts.length > 3)
					throw new FormatException("Invalid format for TimeSpan: " + s);
				int hours = Integer.parseInt(parts[0]);
				int minutes = Integer.parseInt(parts[1]);
				int seconds = 0;
				long fraction = 0;
				if (parts.length == 3) {
					String sec = parts[2];
					int fdot = sec.indexOf('.');
					if (fdot >= 0) {
						String digits = sec.substring(fdot + 1);
						if (digits.length() == 0 || digits.length() > 7)
							throw new FormatException("Invalid format for TimeSpan: " + s);
						fraction = Long.parseLong((digits + "0000000").substring(0, 7));
						sec = sec.substring(0, fdot);
					}
					seconds = Integer.parseInt(sec);
				}
				if (hours > 23 || minutes > 59 || seconds > 59 || hours < 0 || minutes < 0 || seconds < 0)
					throw new OverflowException("The TimeSpan could not be parsed because at least one of the hours, minutes, or seconds components is outside its valid range.");
				ticks = ((hours * 60L + minutes) * 60L + seconds) * 10000000L + fraction;
			}
			long total = Math.addExact(Math.multiplyExact(days, 864000000000L), ticks);
			return new TimeZoneOffset(negative ? -total : total);
		} catch (NumberFormatException e) {
			throw new FormatException("Invalid format for TimeSpan: " + s);
		} catch (ArithmeticException e) {
			throw new OverflowException("The TimeSpan could not be parsed because at least one of the numeric components is out of range or contains too many digits.");
		}
	}

	public long getOffsetTicks() {
		return getTicks();
	}

	public long totalTicks() {
		return getTicks();
	}

	/** This span itself. */
	public TimeZoneOffset value() {
		return this;
	}

	public void applyTo(TimeSpan target) {
		copyTo(target);
	}

	@Override
	public TimeZoneOffset copy() {
		TimeZoneOffset result = new TimeZoneOffset();
		copyTo(result);
		return result;
	}
}
