/*
 * Delegates all date conversions to a DictLookup over NumberUtils.getYearTableB(). Unlike the
 * other delegating calendars, its supported range starts at midnight on January 1st 1912 instead
 * of DateTime's minimum. It has one era. setYear checks the stored year against 99 and the
 * helper's maximum, and it defaults to 99, the lowest accepted value.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendardata.DictLookup;
import lib.core.common.ported.system.runtime.calendardata.NumberUtils;
import psd.error.ArgumentOutOfRangeException;
import app.array2.DateTime;

@Registered
public class EraOffsetCalendar extends CalendarBase {

   private static DateTime minDate;
   private DictLookup helper = new DictLookup(this, NumberUtils.getYearTableB());


   static {
      // This is the lower bound reported by getMinSupportedDate; the upper bound stays at
      // DateTime's maximum.
      DateTime firstSupported = new DateTime(1912, 1, 1);
      minDate = firstSupported;
   }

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
      return minDate;
   }

   @Override
   public Object copy() {
      EraOffsetCalendar calendar = new EraOffsetCalendar();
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
      if(this.year == -1) {
         // An unset year becomes 99 on first read, the smallest value setYear allows.
         this.year = 99;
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
