/*
 * Converts between DateTime values and a calendar of 12 or 13 months whose years run from 5343 to
 * 5999, numbered 3760 above the Gregorian year. Static tables are loaded once. For each Gregorian
 * year from 1583 they hold where January 1st falls and a year type, and for each year type they
 * hold the month lengths. createDate starts from January 1st of the matching Gregorian year and
 * counts days forward or back through the month lengths. The getters decode a DateTime by walking
 * forward from that same January 1st.
 */
package lib.core.common.ported.system.runtime.calendars;

import image.png.util.Registered;
import lib.core.common.ported.system.runtime.calendardata.NumberUtils;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import app.array2.DateTime;

@Registered
public class LeapMonthCalendar extends CalendarBase {

   /**
    * Earliest supported instant: midnight on January 1st 1583, the first Gregorian year the tables
    * cover. validateTicks rejects anything earlier.
    */
   private static DateTime minDate;
   /**
    * Holds two ints per Gregorian year from 1583. Slot 2i holds a code for where January 1st
    * falls, and slot 2i+1 holds the year type that indexes monthLengths.
    */
   private static final int[] yearInfo;
   /**
    * Indexed by year type, then by month 1 to 13. A zero length marks a month that the year type
    * does not have.
    */
   private static final int[][] monthLengths;
   private static DateTime maxDate;


   static {
      DateTime firstSupported = new DateTime(1583, 1, 1);
      minDate = firstSupported;
      yearInfo = NumberUtils.applyStyleName();
      monthLengths = NumberUtils.getMonthLengthTable();
      DateTime lastDay = new DateTime(2239, 9, 29, 23, 59, 59, 999);
      long lastDayTicks = lastDay.getTicks();
      // Adding 9999 ticks to the last millisecond makes the upper bound the final tick of that
      // day.
      DateTime lastSupported = new DateTime(lastDayTicks + 9999L);
      maxDate = lastSupported;
   }

   private void validateMonth(int year, int month, int era) {
      // The month count comes from isLeapYear, which also validates the year, so month 13 passes
      // only in leap years.
      int monthsInYear = this.getMonthsInYear(year, era);
      if(month <= 0 || month > monthsInYear) {
         throw new ArgumentOutOfRangeException("month");
      }
   }

   private static void validateYear(int year, int era, String paramName) {
      validateEra(era);
      // 5343 and 5999 are 1583 and 2239 plus 3760, the span the yearInfo table covers.
      if(year < 5343 || year > 5999) {
         throw new ArgumentOutOfRangeException(paramName);
      }
   }

   private static void validateTicks(long ticks) {
      if(ticks < minDate.getTicks() || ticks > maxDate.getTicks()) {
         throw new ArgumentOutOfRangeException("time");
      }
   }

   private static int getYearIndex(int year, int era) {
      validateYear(year, era, "year");
      // Converts the calendar year to its Gregorian table row: 5343 maps to row 0 and 5999 to row
      // 656. The odd slot of that pair holds the year type.
      int tableIndex = year - 3760 - 1583;
      int yearType = yearInfo[(tableIndex << 1) + 1];
      return yearType;
   }

   private void validateDay(int year, int month, int day, int era) {
      int daysInMonth = this.getDaysInMonth(year, month, era);
      if(day <= 0 || day > daysInMonth) {
         throw new ArgumentOutOfRangeException("day");
      }
   }

   // part: 0 = year, 2 = month, 3 = day
   private static int getDatePart(long ticks, int part) {
      validateTicks(ticks);
      DateTime date = new DateTime(ticks);
      int gregorianYear = date.getYear();
      int gregorianMonth = date.getMonth();
      int gregorianDay = date.getDay();
      int[] hebrewYear = new int[]{0};
      int[] newYearMonth = new int[]{0};
      int[] newYearDay = new int[]{0};
      // The result starts as Gregorian year plus 3760, with the month and day where January 1st
      // falls. The code then walks forward by the days elapsed since that January 1st.
      hebrewYear[0] = gregorianYear + 3760;
      int yearType = getGregorianYearInfo(gregorianYear, newYearMonth, newYearDay);
      int resultYear = hebrewYear[0];
      int resultMonth = newYearMonth[0];
      int resultDay = newYearDay[0];
      long absoluteDays = NumberUtils.dateToDays(gregorianYear, gregorianMonth, gregorianDay);
      // January 1st itself needs no walk, so its position is returned unchanged.
      if(gregorianMonth != 1 || gregorianDay != 1) {
         long daysSinceJanFirst = absoluteDays - NumberUtils.dateToDays(gregorianYear, 1, 1);
         // Example: if January 1st is day 25 of a 29-day month, an offset of 3 gives day 28 of the
         // same month.
         if(newYearDay[0] + daysSinceJanFirst <= monthLengths[yearType][newYearMonth[0]]) {
            // the date is still inside the month containing January 1st
            int dayInMonth = resultDay + (int)daysSinceJanFirst;
            if(part == 0) {
               return resultYear;
            }
            if(part == 2) {
               return resultMonth;
            }
            if(part != 3) {
               throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
            }
            return dayInMonth;
         }

         ++resultMonth;
         // Counts the days left after finishing the starting month. Example: start on day 25 of 29
         // with an offset of 10, which leaves 10 - 4 = 6, so the date is day 6 of the next month.
         long remainingDays = daysSinceJanFirst - (monthLengths[yearType][newYearMonth[0]] - newYearDay[0]);
         if(remainingDays > 1L) {
            // Subtracts whole months until the remainder fits. A zero-length month or one past 13
            // ends the year, so the year advances and month 1 of the next Gregorian row's year
            // type follows.
            while(remainingDays > monthLengths[yearType][resultMonth]) {
               int nextMonth = resultMonth + 1;
               remainingDays -= (long)monthLengths[yearType][resultMonth];
               if(nextMonth <= 13 && monthLengths[yearType][nextMonth] != 0) {
                  resultMonth = nextMonth;
                  continue;
               }
               // crossed into the next Hebrew year
               ++resultYear;
               yearType = yearInfo[(gregorianYear + 1 - 1583 << 1) + 1];
               resultMonth = 1;
            }
            resultDay = (int)(remainingDays - 1L) + 1;
         } else {
            // A remainder of exactly 1 lands on the first day of the next month.
            resultDay = 1;
         }
      }

      if(part == 0) {
         return resultYear;
      }
      if(part == 2) {
         return resultMonth;
      }
      // Only part codes 0, 2 and 3 are valid; any other code throws.
      if(part != 3) {
         throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
      }
      return resultDay;
   }

   private static void validateEra(int era) {
      if(era != 0 && era != 1) {
         throw new ArgumentOutOfRangeException("era");
      }
   }

   // Fills in the Hebrew month and day of January 1st of the Gregorian year and returns the year type.
   private static int getGregorianYearInfo(int gregorianYear, int[] newYearMonth, int[] newYearDay) {
      int tableIndex = gregorianYear - 1583;
      // Rows 0 to 656 cover Gregorian years 1583 to 2239; any year outside that range throws.
      if(tableIndex >= 0 && tableIndex <= 656) {
         int[] table = yearInfo;
         int offset = tableIndex << 1;
         int dayValue = table[offset];
         newYearDay[0] = dayValue;
         int yearType = yearInfo[offset + 1];
         // The even slot codes where January 1st falls. Codes 0, 31 and 32 map to days 1, 2 and 3
         // of month 5. Code 30 maps to day 30 of month 3, and code 33 to day 29 of month 3. Any
         // other value is used as the day number in month 4.
         switch(newYearDay[0]) {
         case 0:
            newYearMonth[0] = 5;
            newYearDay[0] = 1;
            break;
         case 30:
            newYearMonth[0] = 3;
            break;
         case 31:
            newYearMonth[0] = 5;
            newYearDay[0] = 2;
            break;
         case 32:
            newYearMonth[0] = 5;
            newYearDay[0] = 3;
            break;
         case 33:
            newYearMonth[0] = 3;
            newYearDay[0] = 29;
            break;
         default:
            newYearMonth[0] = 4;
         }

         return yearType;
      } else {
         throw new ArgumentOutOfRangeException("gregorianYear");
      }
   }

   public int getMonthsInYear(int year, int era) {
      // A leap year is one where (7 × year + 1) mod 19 is below 7, which gives 7 leap years in
      // every 19. Example: 5790 gives 40531 mod 19 = 4, so it is a leap year with 13 months.
      return isLeapYear(year, era)?13:12;
   }

   @Override
   public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
      validateYear(year, era, "year");
      validateMonth(year, month, era);
      validateDay(year, month, day, era);
      int gregorianYear = year - 3760;
      int[] newYearMonth = new int[1];
      boolean forward = false;
      newYearMonth[0] = 0;
      int[] newYearDay = new int[]{0};
      int yearType = getGregorianYearInfo(gregorianYear, newYearMonth, newYearDay);
      int startMonth = newYearMonth[0];
      int startDay = newYearDay[0];
      DateTime result;
      // If the requested date is where January 1st falls, the result is January 1st of the
      // Gregorian year with the given time.
      if(month == startMonth && day == startDay) {
         result = new DateTime(gregorianYear, 1, 1, hour, minute, second, millisecond);
      } else {
         int dayDifference;
         if(month == startMonth) {
            dayDifference = day - startDay;
         } else {
            // For a later month, start and target are swapped so the count always runs from the
            // earlier month to the later one. The sign is restored afterwards.
            if(month > startMonth) {
               forward = true;
            }

            if(forward) {
               int swappedMonth = startMonth;
               startMonth = month;
               month = swappedMonth;
               int swappedDay = startDay;
               startDay = day;
               day = swappedDay;
            }

            // Adds the days left in the earlier month, every full month in between, and the day in
            // the later month. Example: January 1st on day 10 of a 29-day month 4, with a target
            // of month 5 day 3, gives 19 + 3 = 22 days after January 1st.
            int days = monthLengths[yearType][month] - day;
            for(int currentMonth = month + 1; currentMonth < startMonth; ++currentMonth) {
               days += monthLengths[yearType][currentMonth];
            }

            dayDifference = days + startDay;
            if(!forward) {
               dayDifference = -dayDifference;
            }
         }

         DateTime gregorianNewYear = new DateTime(gregorianYear, 1, 1);
         // 864000000000 is the number of 100-nanosecond ticks in a day. The time of day is added
         // through timeToTicks.
         result = new DateTime(gregorianNewYear.getTicks() + dayDifference * 864000000000L + timeToTicks(hour, minute, second, millisecond));
      }

      // The computed instant is checked against the supported range, so dates past the last table
      // day throw here.
      validateTicks(result.getTicks());
      return result;
   }

   public int getDaysInMonth(int year, int month, int era) {
      if(era != 0 && era != 1) {
         throw new ArgumentOutOfRangeException("era");
      } else {
         int yearType = getYearIndex(year, era);
         validateMonth(year, month, era);
         // A zero entry means this year type lacks the month, and that is reported as a month
         // error.
         int daysInMonth = monthLengths[yearType][month];
         if(daysInMonth == 0) {
            throw new ArgumentOutOfRangeException("month");
         } else {
            return daysInMonth;
         }
      }
   }

   @Override
   public int getEraCount() {
      return 1;
   }

   public boolean isLeapYear(int year, int era) {
      validateYear(year, era, "year");
      return (year * 7L + 1L) % 19L < 7L;
   }

   @Override
   public int getEra(DateTime date) {
      return 1;
   }

   @Override
   public DateTime getMinSupportedDate() {
      return minDate;
   }

   @Override
   public Object copy() {
      // The copy carries only the stored year and is created writable.
      LeapMonthCalendar calendar = new LeapMonthCalendar();
      int storedYear = this.getStoredYear();
      calendar.setYear(storedYear);
      return calendar;
   }

   @Override
   public int[] getEras() {
      return new int[]{1};
   }

   @Override
   public DateTime getMaxSupportedDate() {
      return maxDate;
   }

   @Override
   public int getYear(DateTime date) {
      long ticks = date.getTicks();
      int part = 0;
      return getDatePart(ticks, part);
   }

   public void setYear(int value) {
      super.ensureWritable();
      // 99 is accepted without a range check; any other value must be a valid year.
      if(value != 99) {
         validateYear(value, 1, "value");
      }

      this.year = value;
   }

   @Override
   public int getMonth(DateTime date) {
      long ticks = date.getTicks();
      byte part = 2;
      return getDatePart(ticks, part);
   }

   @Override
   public int getDayOfMonth(DateTime date) {
      long ticks = date.getTicks();
      byte part = 3;
      return getDatePart(ticks, part);
   }

   @Override
   public int getDayOfWeek(DateTime date) {
      long ticks = date.getTicks();
      long ticksPerDay = 864000000000L;
      // Takes the day count since tick 0, adds one and reduces it mod 7. Example: tick 0 yields 1.
      return (int)(ticks / ticksPerDay + 1L) % 7;
   }

   public int getStoredYear() {
      // -1 marks a year that was never set; the first read stores 5790 as the default.
      if(this.year == -1) {
         this.year = 5790;
      }

      return this.year;
   }

}
