package com.miretra.core.nlp.text.action;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date field. Its explanation value renders its date with the explanation formats: the day,
 * the date and, when it has one, the time.
 */
public class DateActuation extends EntityActuation {

    private static String dateFormat = "MMMM d, yyyy";
    private static String dayFormat = "EEEE";
    private static String timeFormat = "h:mm a";

    private Date date;
    private boolean hasTime;

    /**
     * Sets the SimpleDateFormat pattern of the date.
     */
    public static void setExplanationDateFormat(String pattern) {
        dateFormat = pattern;
    }

    /**
     * Sets the SimpleDateFormat pattern of the day.
     */
    public static void setExplanationDayFormat(String pattern) {
        dayFormat = pattern;
    }

    /**
     * Sets the SimpleDateFormat pattern of the time.
     */
    public static void setExplanationTimeFormat(String pattern) {
        timeFormat = pattern;
    }

    /**
     * Sets the date, and whether its time of day counts.
     */
    public void setDate(Date date, boolean hasTime) {
        this.date = date;
        this.hasTime = hasTime;
    }

    /**
     * The day and the date (and the time when it has one) in the explanation formats; without
     * a date, the "explanationValue" attribute.
     */
    public String getExplanationValue() {
        if (date == null) {
            return super.getExplanationValue();
        }
        String value = new SimpleDateFormat(dayFormat).format(date) + " "
            + new SimpleDateFormat(dateFormat).format(date);
        if (hasTime) {
            value = value + " " + new SimpleDateFormat(timeFormat).format(date);
        }
        return value;
    }

    /**
     * As XmlActuation.equals, with the same date and time flag.
     */
    public boolean equals(Object obj) {
        return super.equals(obj) && Attribute.same(date, ((DateActuation) obj).date)
            && hasTime == ((DateActuation) obj).hasTime;
    }

    /**
     * As XmlActuation.hashCode, with the date.
     */
    public int hashCode() {
        return super.hashCode() * 31 + (date == null ? 0 : date.hashCode());
    }
}
