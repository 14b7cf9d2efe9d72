/*
 * Implements a single-era calendar (era 1) over the full DateTime range. Year, month and day of
 * month come from CharStringTree.getDatePart on the date's ticks, and day of week comes from whole
 * days of ticks. The type (1 to 12) is fixed at construction, and the inherited year field holds a
 * setting that defaults lazily to 2029; copy carries both into a new instance.
 */
package compat.dotnet.runtime.base.system.lang.globalization;

import image.png.util.Registered;
import compat.dotnet.runtime.base.system.lang.dates.CharStringTree;
import psd.error.ArgumentOutOfRangeException;
import app.array2.DateTime;
import lib.core.common.ported.system.runtime.calendars.CalendarBase;

@Registered
public class AbstractValue extends CalendarBase {
  private int type;

  public AbstractValue() {
    this(1);
  }

  public AbstractValue(int type) {
    // Accepts only 1 to 12; the no-argument constructor passes 1.
    if (type <= 0 || type > 12)
      throw new ArgumentOutOfRangeException("type");
    this.type = type;
  }

  @Override
  public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
    // Era 0 and era 1 are both accepted, and the era does not change the created date.
    if (era != 0 && era != 1)
      throw new ArgumentOutOfRangeException("era");
    return new DateTime(year, month, day, hour, minute, second, millisecond);
  }

  @Override
  public int getEra(DateTime date) {
    return 1;
  }

  @Override
  public DateTime getMinSupportedDate() {
    return DateTime.MIN_VALUE.copy();
  }

  @Override
  public Object copy() {
    AbstractValue ret = new AbstractValue(getType());
    // getYear, not the raw field, is copied, so an unset year becomes 2029 in both this instance
    // and the copy.
    ret.setYear(getYear());
    return ret;
  }

  @Override
  public int[] getEras() {
    return new int[] { 1 };
  }

  @Override
  public DateTime getMaxSupportedDate() {
    return DateTime.MAX_VALUE.copy();
  }

  @Override
  public int getYear(DateTime time) {
    return CharStringTree.getDatePart(time.getTicks(), 0);
  }

  public void setYear(int year) {
    // The writability check from CalendarBase runs before the range check, which accepts years 99 to
    // 9999 inclusive.
    super.ensureWritable();
    if (year < 99 || year > 9999) {
      throw new ArgumentOutOfRangeException("year");
    }
    this.year = year;
  }

  @Override
  public int getEraCount() {
    return 1;
  }

  @Override
  public int getMonth(DateTime time) {
    return CharStringTree.getDatePart(time.getTicks(), 2);
  }

  public int getType() {
    return type;
  }

  public int getYear() {
    // -1 means not set yet; fall back to 2029
    if (year == -1) {
      year = 2029;
    }
    return year;
  }

  @Override
  public int getDayOfMonth(DateTime time) {
    return CharStringTree.getDatePart(time.getTicks(), 3);
  }

  /**
   * For example, ticks equal to exactly one day give (1 + 1) % 7 = 2.
   */
  @Override
  public int getDayOfWeek(DateTime time) {
    // whole days from the ticks, shifted by one, modulo the week length
    return (int) (time.getTicks() / 864000000000L + 1L) % 7;
  }

}
