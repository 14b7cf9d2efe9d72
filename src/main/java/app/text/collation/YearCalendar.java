/*
 * A calendar rule that hands every date field calculation and the month lengths to a DictLookup
 * engine built around itself, while keeping its own year setting between 99 and the engine's
 * maximum year.
 */
package app.text.collation;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Attributes;
import app.codec.config.CharStringTree;
import app.codec.config.DictLookup;

public class YearCalendar extends CalendarRule {
	/**
	 * Shared and returned without copying, unlike getMaximumDate, which hands out a fresh copy
	 * each time.
	 */
	private static Attributes MINIMUM_DATE = new Attributes(1912, 1, 1);
	private DictLookup engine = new DictLookup(this, CharStringTree.enterStyle());

	@Override
	public int dayOfYear(Attributes time) {
		return engine.dayOfYear(time);
	}

	@Override
	public int weekOfYear(Attributes time) {
		return engine.weekOfYear(time);
	}

	@Override
	public Object clone() {
		// Only the year is carried over to the copy.
		YearCalendar copy = new YearCalendar();

		copy.setYear(getYear());
		return copy;
	}

	@Override
	public int dayOfMonth(Attributes time) {
		return engine.dayOfMonth(time);
	}

	@Override
	public int dayOfWeek(Attributes time) {
		return engine.dayOfWeek(time);
	}

	@Override
	public Attributes getMaximumDate() {
		return Attributes.MAXIMUM_DATE.copy();
	}

	public void setYear(int year) {
		super.checkMutable();
		if (year < 99 || year > engine.getMaxYear()) {
			throw new ArgumentOutOfRangeException("year");
		}

		this.year = year;
	}

	@Override
	public int monthOfYear(Attributes time) {
		return engine.monthOfYear(time);
	}

	@Override
	public Attributes getMinimumDate() {
		return MINIMUM_DATE;
	}

	public int getYear() {
		// A year of -1 is read as 99 and stored, so the first read fixes the default.
		if (year == -1) {
			year = 99;
		}

		return year;
	}

	@Override
	public int[] getMonthLengths() {
		return engine.getMonthLengths();
	}
}
