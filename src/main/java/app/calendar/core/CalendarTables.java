/*
 * Returns PropertyBase's static tableA and tableB arrays themselves, so any writes into them are
 * shared.
 */
package app.calendar.core;

public final class CalendarTables {
    public static double[] getTableA() {
        return PropertyBase.tableA;
    }

    public static double[] getTableB() {
        return PropertyBase.tableB;
    }
}
