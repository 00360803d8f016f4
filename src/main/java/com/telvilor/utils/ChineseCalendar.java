/*
 * Converts a millisecond timestamp to a lunar date and compares it with a fixed month and day.
 * toLunar shifts the time to GMT+8, turns it into a day count from lunar 1900-01-01 and then walks
 * the table. It subtracts whole lunar years, then months, placing a leap month right after its
 * ordinary namesake. Each year and month length comes from the packed LUNAR_INFO bits through
 * yearDays, monthDays, leapMonth and leapDays. The festival checks only add the month and day they
 * need.
 */
package com.telvilor.utils;

/**
 * Tells whether a moment falls on a traditional Chinese festival of the lunisolar calendar,
 * judged by the date in GMT+8. Covers 1900-01-31 (lunar 1900-01-01) to the end of lunar 2100;
 * a moment outside that range is no festival. 0 (no trusted time yet) is simply 1970-01-01.
 */
public class ChineseCalendar {

    /**
     * Fixed 86,400,000 ms; it is valid because the GMT+8 local time used here has no
     * daylight-saving days of other lengths.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static final long GMT_8_OFFSET_MILLIS = 8 * 60 * 60 * 1000L;

    /**
     * One entry per lunar year from 1900 to 2100. Bits 0-3: the leap month (0 = none); bits 4-15:
     * months 12 down to 1, set when that month has 30 days instead of 29; bit 16: set when the
     * leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    /**
     * Year of LUNAR_INFO[0]. Every lookup indexes the table as year - FIRST_YEAR, so it covers 201
     * years, 1900 through 2100.
     */
    private static final int FIRST_YEAR = 1900;

    /**
     * Days from 1970-01-01 to 1900-01-31, the first day of lunar 1900.
     */
    private static final long BASE_EPOCH_DAY = -25537;

    /**
     * True only on lunar month 1, day 1 of an ordinary (non-leap) month.
     */
    public static boolean isSpringFestival(long timeMillis) {
        return isLunarDate(timeMillis, 1, 1);
    }

    public static boolean isDragonBoatFestival(long timeMillis) {
        return isLunarDate(timeMillis, 5, 5);
    }

    public static boolean isQixiFestival(long timeMillis) {
        return isLunarDate(timeMillis, 7, 7);
    }

    public static boolean isMiddleAutumnFestival(long timeMillis) {
        return isLunarDate(timeMillis, 8, 15);
    }

    private static boolean isLunarDate(long timeMillis, int month, int day) {
        int[] lunar = toLunar(timeMillis);
        // A day of a leap month never counts as the festival.
        return lunar != null && lunar[1] == month && lunar[2] == day && lunar[3] == 0;
    }

    /**
     * @return {year, month, day, isLeapMonth (1/0)}, or null outside the table
     */
    private static int[] toLunar(long timeMillis) {
        // GMT+8 has no daylight saving, so the local date is a plain shift of the epoch day.
        long localMillis = timeMillis + GMT_8_OFFSET_MILLIS;
        // Integer division truncates toward zero, so a moment just before the epoch would land on
        // day 0. The next step corrects this. With timeMillis = -36,000,000 (ten hours before the
        // epoch), localMillis is -7,200,000: the division gives 0, the remainder is negative, and
        // epochDay becomes -1.
        long epochDay = localMillis / DAY_MILLIS;
        if (localMillis % DAY_MILLIS < 0) {
            epochDay--;
        }
        // Days elapsed since lunar 1900-01-01. For timeMillis = 0, epochDay is 0 and offset is 0 -
        // (-25537) = 25537. A negative offset means the date lies before the table starts.
        long offset = epochDay - BASE_EPOCH_DAY;
        if (offset < 0) {
            return null;
        }
        int year = FIRST_YEAR;
        // Strips whole lunar years until the remaining offset fits inside one year. The loop stops
        // at the last table year so that no index past LUNAR_INFO is read.
        while (year < FIRST_YEAR + LUNAR_INFO.length) {
            int days = yearDays(year);
            if (offset < days) {
                break;
            }
            offset -= days;
            year++;
        }
        // The offset outlasted every year in the table, so the moment is after lunar 2100 and has
        // no lunar date here.
        if (year >= FIRST_YEAR + LUNAR_INFO.length) {
            return null;
        }
        int leap = leapMonth(year);
        // The months consume the same bits that yearDays counted, plus the leap month once, so an
        // offset below yearDays(year) is used up inside this loop.
        for (int month = 1; month <= 12; month++) {
            int days = monthDays(year, month);
            if (offset < days) {
                // offset counts from 0, so offset 0 is day 1 and offset 28 is day 29.
                return new int[]{year, month, (int) offset + 1, 0};
            }
            offset -= days;
            // A leap month follows the ordinary month of the same number. With leap = 4, the order
            // is month 4, leap month 4, then month 5.
            if (month == leap) {
                days = leapDays(year);
                if (offset < days) {
                    return new int[]{year, month, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        return null;
    }

    /**
     * Starts every year at 12 × 29 = 348 days and adds one for each month bit from 0x8000 down to
     * 0x10, which is twelve bits. The leap month's length is then added. With seven of those bits
     * set and no leap month the year is 355 days.
     */
    private static int yearDays(int year) {
        int sum = 12 * 29;
        int info = LUNAR_INFO[year - FIRST_YEAR];
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    /**
     * Bit 16 is consulted only when a leap month exists, so a year without one always contributes
     * 0 days.
     */
    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Month 1 tests 0x10000 >> 1 = 0x8000 and month 12 tests 0x10000 >> 12 = 0x10. These are the
     * same twelve bits yearDays counts.
     */
    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}
