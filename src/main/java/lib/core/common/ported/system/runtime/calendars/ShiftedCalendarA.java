/*
 * Exposes a calendar whose date arithmetic is entirely delegated to a DictLookup built over
 * NumberUtils.getYearTable(), with this instance passed to it. The calendar reports the full
 * DateTime range and one era. Its only own state is the stored year, which setYear checks against
 * the helper's maximum and getStoredYear fills in on first read.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendardata.DictLookup;
import lib.core.common.ported.system.runtime.calendardata.NumberUtils;
import psd.error.ArgumentOutOfRangeException;
import app.array2.DateTime;

@Registered
public class ShiftedCalendarA extends CalendarBase {

   /**
    * Built per instance from this calendar and its year table; every date conversion goes through
    * it.
    */
   private DictLookup helper = new DictLookup(this, NumberUtils.getYearTable());


   @Override
   public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
      return this.helper.createDate(year, month, day, hour, minute, second, millisecond, era);
   }

   @Override
   public int getEra(DateTime date) {
      return this.helper.getEra(date);
   }

   @Override
   public DateTime getMinSupportedDate() {
      return DateTime.minValue.copy();
   }

   @Override
   public Object copy() {
      ShiftedCalendarA calendar = new ShiftedCalendarA();
      calendar.setYear(this.getStoredYear());
      return calendar;
   }

   @Override
   public int[] getEras() {
      return this.helper.getEras();
   }

   @Override
   public DateTime getMaxSupportedDate() {
      return DateTime.maxValue.copy();
   }

   @Override
   public int getYear(DateTime date) {
      return this.helper.getYear(date);
   }

   public void setYear(int value) {
      super.ensureWritable();
      // Accepted values run from 99 up to the helper's maximum year, inclusive.
      if(value < 99 || value > this.helper.getMaxYear()) {
         throw new ArgumentOutOfRangeException("year");
      }

      this.year = value;
   }

   @Override
   public int getEraCount() {
      return 1;
   }

   @Override
   public int getMonth(DateTime date) {
      return this.helper.getMonth(date);
   }

   public int getStoredYear() {
      // An unset year (-1) becomes 2572 on its first read.
      if(this.year == -1) {
         this.year = 2572;
      }

      return this.year;
   }

   @Override
   public int getDayOfMonth(DateTime date) {
      return this.helper.getDayOfMonth(date);
   }

   @Override
   public int getDayOfWeek(DateTime date) {
      return this.helper.getDayOfWeek(date);
   }
}
