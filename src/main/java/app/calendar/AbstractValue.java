/*
 * The Gregorian calendar, with one era (A.D.) and the proleptic Gregorian rules of DateTime. The
 * calendar type given at construction (1 localized, 2 U.S. English, 9 Middle East French,
 * 10 Arabic, 11 transliterated English, 12 transliterated French) only names the language of its
 * texts; dates are the same for every type.
 */
package app.calendar;

import app.array2.DateTime;
import lib.core.common.ported.system.runtime.calendars.CalendarBase;
import psd.error.ArgumentOutOfRangeException;

public class AbstractValue extends CalendarBase {

   private final int calendarType;

   /** A localized Gregorian calendar (type 1). */
   public AbstractValue() {
      this(1);
   }

   public AbstractValue(int calendarType) {
      if (calendarType != 1 && calendarType != 2 && (calendarType < 9 || calendarType > 12)) {
         throw new ArgumentOutOfRangeException("type");
      }
      this.calendarType = calendarType;
   }

   public int getCalendarType() {
      return this.calendarType;
   }

   @Override
   public DateTime createDate(int year, int month, int day, int hour, int minute, int second, int millisecond, int era) {
      // Era 0 stands for the current era, which is the only one.
      if (era != 0 && era != 1) {
         throw new ArgumentOutOfRangeException("era");
      }
      if (year < 1 || year > 9999) {
         throw new ArgumentOutOfRangeException("year");
      }
      if (month < 1 || month > 12) {
         throw new ArgumentOutOfRangeException("month");
      }
      if (day < 1 || day > java.time.YearMonth.of(year, month).lengthOfMonth()) {
         throw new ArgumentOutOfRangeException("day");
      }
      if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59
            || millisecond < 0 || millisecond > 999) {
         throw new ArgumentOutOfRangeException((String) null);
      }
      return new DateTime(year, month, day, hour, minute, second, millisecond, DateTime.UNSPECIFIED);
   }

   @Override
   public int getEra(DateTime date) {
      return 1;
   }

   @Override
   public int[] getEras() {
      return new int[] { 1 };
   }

   @Override
   public int getEraCount() {
      return 1;
   }

   @Override
   public int getYear(DateTime date) {
      return date.getYear();
   }

   @Override
   public int getMonth(DateTime date) {
      return date.getMonth();
   }

   @Override
   public int getDayOfMonth(DateTime date) {
      return date.getDay();
   }

   @Override
   public int getDayOfWeek(DateTime date) {
      // 0 is Sunday, as DateTime counts.
      return date.getDayOfWeek();
   }

   public Object copy() {
      return new AbstractValue(this.calendarType);
   }
}
