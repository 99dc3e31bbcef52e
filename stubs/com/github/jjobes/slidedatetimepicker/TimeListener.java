/* Stand-in for the renamed SlideDateTimePicker listener (com.github.jjobes, not served here): receives the date and
   time chosen in DateTimePicker's dialog. */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Lacks onDateTimeCancel, the optional hook of SlideDateTimeListener.
 */
public abstract class TimeListener {

    public abstract void onDateTimeSet(Date date);
}
