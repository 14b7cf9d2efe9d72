/*
 * Declares an empty public class with no fields or methods.
 */
package app.calendar.core;

public class CalendarHelper {
}
