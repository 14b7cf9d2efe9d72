/*
 * Maps DateTime values to Japanese era dates by passing every conversion to a DictLookup built
 * over this calendar and the era table from EraInfo.getEraInfo. The class itself fixes the
 * supported range, from 1868-09-08 to the date part of DateTime.maxValue, and manages the year
 * setting inherited from CalendarBase.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendardata.DictLookup;
import lib.core.common.ported.system.runtime.calendardata.EraInfo;
import psd.error.ArgumentOutOfRangeException;
import app.array2.DateTime;

@Registered
public class JapaneseCalendar extends CalendarBase {

	private static DateTime minDate;
	/**
	 * Created in the constructor, so each calendar, copies included, gets its own helper.
	 */
	private DictLookup calendarHelper;
	static {
		JapaneseCalendar.minDate = new DateTime(1868, 9, 8);
	}

	public JapaneseCalendar() {
		this.calendarHelper = new DictLookup(this, EraInfo.getEraInfo());
	}

	@Override
	public DateTime createDate(final int year, final int month, final int day, final int hour, final int minute,
			final int second, final int millisecond, final int era) {
		return this.calendarHelper.createDate(year, month, day, hour, minute, second, millisecond, era);
	}

	@Override
	public int getEra(final DateTime dateTime) {
		return this.calendarHelper.getEra(dateTime);
	}

	@Override
	public DateTime getMinSupportedDate() {
		return JapaneseCalendar.minDate;
	}

	@Override
	public Object copy() {
		final JapaneseCalendar japaneseCalendar = new JapaneseCalendar();
		// Only the year setting carries over; the copy builds a new helper from the era table
		// returned at that time.
		japaneseCalendar.setYear(this.getYear());
		return japaneseCalendar;
	}

	@Override
	public int[] getEras() {
		return this.calendarHelper.getEras();
	}

	@Override
	public DateTime getMaxSupportedDate() {
		return DateTime.maxValue.getDateOnly();
	}

	@Override
	public int getYear(final DateTime dateTime) {
		return this.calendarHelper.getYear(dateTime);
	}

	public void setYear(final int year) {
		super.ensureWritable();
		// The upper bound comes from the helper's era table, not from a fixed constant.
		if (year < 99 || year > this.calendarHelper.getMaxYear()) {
			throw new ArgumentOutOfRangeException("year");
		}
		this.year = year;
	}

	@Override
	public int getEraCount() {
		// Fixed at 4, independent of getEras, which asks the helper.
		return 4;
	}

	@Override
	public int getMonth(final DateTime dateTime) {
		return this.calendarHelper.getMonth(dateTime);
	}

	public int getYear() {
		// -1 marks an unset year, replaced lazily by 99, the lowest value setYear accepts.
		if (this.year == -1) {
			this.year = 99;
		}
		return this.year;
	}

	@Override
	public int getDayOfMonth(final DateTime dateTime) {
		return this.calendarHelper.getDayOfMonth(dateTime);
	}

	@Override
	public int getDayOfWeek(final DateTime dateTime) {
		return this.calendarHelper.getDayOfWeek(dateTime);
	}
}
