/*
 * Defines the shared contract for calendars: abstract conversions between a calendar's year, month
 * and day and a DateTime, plus a default creation path that passes era 0. It holds the stored
 * year, where -1 means unset, and a read-only flag that ensureWritable checks before setters
 * change state. Cloning goes through the subclass copy and always leaves the clone writable.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import app.array2.Copyable;
import app.array2.DateTime;

@Registered
public abstract class CalendarBase implements Copyable, Cloneable {

   private boolean readOnly;
   /**
    * Visible to subclasses so they can set and default it directly; -1 means never set.
    */
   protected int year = -1;


   protected CalendarBase() {}

   // Converts a time of day into ticks of 100 nanoseconds.
   static long timeToTicks(int hour, int minute, int second, int millisecond) {
      // Hours must be 0 to 23, minutes and seconds 0 to 59, and milliseconds 0 to 999, or the
      // method throws.
      if(hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60) {
         if(millisecond >= 0 && millisecond < 1000) {
            long totalSeconds = (long)hour * 3600L + (long)minute * 60L + (long)second;
            if(totalSeconds > 922337203685L || totalSeconds < -922337203685L) {
               throw new ArgumentOutOfRangeException("Overflow_TimeSpanTooLong");
            }
            // Each second is 10,000,000 ticks and each millisecond is 10,000. Example:
            // 01:00:00.500 gives 3600 × 10,000,000 + 500 × 10,000 = 36,005,000,000.
            return totalSeconds * 10000000L + (long)millisecond * 10000L;
         } else {
            throw new ArgumentOutOfRangeException("millisecond");
         }
      } else {
         throw new ArgumentOutOfRangeException((String)null);
      }
   }

   public abstract DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

   public abstract int getEra(DateTime date);

   public DateTime getMinSupportedDate() {
      return DateTime.minValue.copy();
   }

   public DateTime createDateDefaultEra(int year, int month, int day, int hour, int minute, int second, int millisecond) {
      // Passes era 0, which LeapMonthCalendar accepts alongside era 1.
      return this.createDate(year, month, day, hour, minute, second, millisecond, 0);
   }

   protected final void ensureWritable() {
      if(this.readOnly) {
         throw new InvalidOperationException("InvalidOperation_ReadOnly");
      }
   }

   public abstract int[] getEras();

   public DateTime getMaxSupportedDate() {
      return DateTime.maxValue.copy();
   }

   public abstract int getYear(DateTime date);

   public abstract int getEraCount();

   @Override
   public Object clone() {
      CalendarBase result = (CalendarBase)this.copy();
      // The flag is cleared so the clone can be changed even when the source is read-only.
      result.readOnly = false;
      return result;
   }

   public abstract int getMonth(DateTime date);

   public abstract int getDayOfMonth(DateTime date);

   public abstract int getDayOfWeek(DateTime date);

}
