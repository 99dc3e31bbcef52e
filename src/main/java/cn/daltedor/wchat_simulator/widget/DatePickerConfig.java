/*
 * Holds constants giving the bounds for date and time fields: years 1900 to 2100, months 1 to 12,
 * days 1 to 31, hours 0 to 23 and minutes 0 to 59.
 */
package cn.daltedor.wchat_simulator.widget;

public class DatePickerConfig {
    public static final int START_YEAR =1900;
    public static final int END_YEAR =2100;

    public static final int START_MONTH =1;
    public static final int END_MONTH =12;

    public static final int START_DAY =1;
    public static final int END_DAY =31;

    public static final int START_HOUR =0;
    public static final int END_HOUR =23;

    public static final int START_MINUTE =0;
    public static final int END_MINUTE =59;
}
