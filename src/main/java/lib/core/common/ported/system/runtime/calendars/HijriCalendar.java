/*
 * Converts between tick-based DateTime values and Hijri year, month and day using an arithmetic
 * 30-year cycle of 10631 days, in which 11 years have 355 days and the rest have 354.
 * getAbsoluteYearStart and the month table turn a Hijri date into a day number for createDate.
 * getDatePart runs the same arithmetic backwards for getYear, getMonth and getDayOfMonth. The
 * per-instance hijriAdjustment is subtracted on the way in and added on the way out, so both
 * directions shift by the same number of days.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import app.array2.DateTime;

@Registered
public class HijriCalendar extends CalendarBase {

	private static DateTime maxDate;
	private static DateTime minDate;
	/**
	 * Entry m-1 is the number of days before month m, with months alternating 30 and 29 days; for
	 * example, month 3 starts after 30 + 29 = 59 days.
	 */
	private static int[] cumulativeMonthDays;
	/**
	 * Day shift between -2 and 2, enforced by setHijriAdjustment.
	 */
	private int hijriAdjustment;
	static {
		HijriCalendar.maxDate = DateTime.maxValue.getDateOnly();
		HijriCalendar.minDate = new DateTime(622, 7, 18);
		HijriCalendar.cumulativeMonthDays = new int[] { 0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355 };
	}

	public HijriCalendar() {
		this.hijriAdjustment = 0;
	}

	private static void validateDate(final int year, final int month, final int era) {
		validateEraAndYear(year, era);
		// Year 9666 is the last allowed year, and only its first four months are accepted.
		if (year == 9666 && month > 4) {
			throw new ArgumentOutOfRangeException("month");
		}
		if (month <= 0 || month > 12) {
			throw new ArgumentOutOfRangeException("month");
		}
	}

	private long getAbsoluteDate(final int year, final int month, final int day) {
		// Adds the days before the month and day - 1 to the year start, then removes the
		// adjustment; for example, month 3 day 5 lands 59 + 4 = 63 days after the year start.
		return this.getAbsoluteYearStart(year) + HijriCalendar.cumulativeMonthDays[month - 1] + day - 1L
				- this.getHijriAdjustment();
	}

	private static void checkTicks(final long ticks) {
		if (ticks < HijriCalendar.minDate.getTicks() || ticks > HijriCalendar.maxDate.getTicks()) {
			throw new ArgumentOutOfRangeException("time");
		}
	}

	// a 30-year cycle has 10631 days
	private long getAbsoluteYearStart(int year) {
		// n is the last year of the previous whole cycle. For year 35, n is 30, the start is 30 *
		// 10631 / 30 + 227013 = 237644, and the loop adds cycle years 4, 3, 2 and 1 (only year 2
		// is leap) to give 239061. Cycle-relative years are safe in isLeapYear because the leap
		// rule repeats every 30 years.
		final int n = (year - 1) / 30 * 30;
		long n2 = n * 10631L / 30L + 227013L;
		for (int i = year - n - 1; i > 0; --i) {
			n2 += 354 + (this.isLeapYear(i, 0) ? 1 : 0);
		}
		return n2;
	}

	// part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
	private int getDatePart(final long n, final int n2) {
		checkTicks(n);
		// Day number one higher than the one getAbsoluteDate produces, with the adjustment added
		// back.
		final long n3 = n / 864000000000L + 1L + this.getHijriAdjustment();
		// First estimate of the year from the average cycle length; the branches below move it by
		// one year when it lands on the wrong side of a year start.
		int i = (int) ((n3 - 227013L) * 30L / 10631L) + 1;
		long n4 = this.getAbsoluteYearStart(i);
		final long n5 = this.getDaysInYear(i, 0);
		if (n3 < n4) {
			n4 -= n5;
			--i;
		} else if (n3 == n4) {
			n4 -= this.getDaysInYear(--i, 0);
		} else if (n3 > n4 + n5) {
			n4 += n5;
			++i;
		}
		if (n2 == 0) {
			return i;
		}
		final long n6 = n3 - n4;
		if (n2 == 1) {
			return (int) n6;
		}
		int j;
		// The loop stops one past the month containing day n6; for n6 = 31 it stops at 3 because
		// 31 is not greater than 59, and the decrement gives month 2, day 31 - 30 = 1.
		for (j = 1; j <= 12 && n6 > HijriCalendar.cumulativeMonthDays[j - 1]; ++j) {
		}
		--j;
		if (n2 == 2) {
			return j;
		}
		final int n7 = (int) n6 - HijriCalendar.cumulativeMonthDays[j - 1];
		if (n2 == 3) {
			return n7;
		}
		// Any part other than 0 to 3 fails only after the full conversion has run.
		throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
	}

	private static void validateEraAndYear(final int year, final int era) {
		if (era != 0 && era != 1) {
			throw new ArgumentOutOfRangeException("era");
		}
		if (year <= 0 || year > 9666) {
			throw new ArgumentOutOfRangeException("year");
		}
	}

	@Override
	public DateTime createDate(final int year, final int month, final int day, final int hour, final int minute,
			final int second, final int millisecond, final int era) {
		// getDaysInMonth also validates year, month and era, so the day check always uses a valid
		// month length.
		final int daysInMonth = this.getDaysInMonth(year, month, era);
		if (day <= 0 || day > daysInMonth) {
			throw new ArgumentOutOfRangeException("day");
		}
		final long absoluteDate = this.getAbsoluteDate(year, month, day);
		if (absoluteDate < 0L) {
			throw new ArgumentOutOfRangeException(null);
		}
		return new DateTime(absoluteDate * 864000000000L + CalendarBase.timeToTicks(hour, minute, second, millisecond));
	}

	@Override
	public int getEra(final DateTime dateTime) {
		// Only era 1 exists, but dates outside minDate to maxDate are still rejected.
		checkTicks(dateTime.getTicks());
		return 1;
	}

	@Override
	public DateTime getMinSupportedDate() {
		return HijriCalendar.minDate;
	}

	@Override
	public Object copy() {
		final HijriCalendar hijriCalendar = new HijriCalendar();
		hijriCalendar.setHijriAdjustment(this.getHijriAdjustment());
		// Reading getYear here sets the default 1451 on this instance if its year was unset.
		hijriCalendar.setYear(this.getYear());
		return hijriCalendar;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public DateTime getMaxSupportedDate() {
		return HijriCalendar.maxDate;
	}

	@Override
	public int getYear(final DateTime dateTime) {
		return this.getDatePart(dateTime.getTicks(), 0);
	}

	public int getDaysInYear(final int year, final int era) {
		validateEraAndYear(year, era);
		if (!this.isLeapYear(year, 0)) {
			return 354;
		}
		return 355;
	}

	@Override
	public int getEraCount() {
		return 1;
	}

	public int getHijriAdjustment() {
		return this.hijriAdjustment;
	}

	public void setYear(final int year) {
		super.ensureWritable();
		// Writability is checked before the range of 99 to 9666.
		if (year < 99 || year > 9666) {
			throw new ArgumentOutOfRangeException("value");
		}
		this.year = year;
	}

	@Override
	public int getMonth(final DateTime dateTime) {
		return this.getDatePart(dateTime.getTicks(), 2);
	}

	public int getYear() {
		// -1 marks an unset year, replaced lazily by 1451 on first read.
		if (this.year == -1) {
			this.year = 1451;
		}
		return this.year;
	}

	public int getDaysInMonth(final int year, final int month, final int era) {
		validateDate(year, month, era);
		// Month 12 gains a day in leap years; other months are 30 days when odd and 29 when even,
		// matching cumulativeMonthDays.
		if (month == 12) {
			if (!this.isLeapYear(year, 0)) {
				return 29;
			}
			return 30;
		} else {
			if (month % 2 == 1) {
				return 30;
			}
			return 29;
		}
	}

	@Override
	public int getDayOfMonth(final DateTime dateTime) {
		return this.getDatePart(dateTime.getTicks(), 3);
	}

	@Override
	public int getDayOfWeek(final DateTime dateTime) {
		// Counts whole days plus one modulo 7 with no Hijri adjustment, so the result is the same
		// for every adjustment.
		return ((int) (dateTime.getTicks() / 864000000000L + 1L)) % 7;
	}

	public void setHijriAdjustment(final int hijriAdjustment) {
		// The range is checked before writability, so a bad value reports the range error even on
		// a read-only instance.
		if (hijriAdjustment < -2 || hijriAdjustment > 2) {
			throw new ArgumentOutOfRangeException("HijriAdjustment");
		}
		super.ensureWritable();
		this.hijriAdjustment = hijriAdjustment;
	}

	public boolean isLeapYear(final int year, final int era) {
		validateEraAndYear(year, era);
		// 11 of every 30 years are leap years; year 2 gives 36 % 30 = 6 and is leap, while year 3
		// gives 47 % 30 = 17 and is not.
		return (year * 11 + 14) % 30 < 11;
	}
}
