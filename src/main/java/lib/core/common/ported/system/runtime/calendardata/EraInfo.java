/*
 * One era of an era-based calendar: its number, its first day, the offset that turns a Gregorian
 * year into a year of the era, and the last era year it allows. getEraInfo gives the Japanese
 * eras; NumberUtils holds the single-era tables of the other calendars.
 */
package lib.core.common.ported.system.runtime.calendardata;

public final class EraInfo
{
    private static final long TICKS_PER_DAY = 864000000000L;

    public final int era;
    public final int startYear;
    public final int startMonth;
    public final int startDay;
    public final int yearOffset;
    public final int maxEraYear;
    /** The first day as DateTime ticks. */
    public final long startTicks;

    public EraInfo(int era, int startYear, int startMonth, int startDay, int yearOffset, int maxEraYear)
    {
        this.era = era;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.yearOffset = yearOffset;
        this.maxEraYear = maxEraYear;
        this.startTicks = NumberUtils.dateToDays(startYear, startMonth, startDay) * TICKS_PER_DAY;
    }

    // Japanese eras, newest first: Reiwa, Heisei, Showa, Taisho and Meiji.
    public static EraInfo[] getEraInfo()
    {
        return new EraInfo[] {
                new EraInfo(5, 2019, 5, 1, 2018, 9999 - 2018),
                new EraInfo(4, 1989, 1, 8, 1988, 31),
                new EraInfo(3, 1926, 12, 25, 1925, 64),
                new EraInfo(2, 1912, 7, 30, 1911, 15),
                new EraInfo(1, 1868, 9, 8, 1867, 45)
        };
    }
}
