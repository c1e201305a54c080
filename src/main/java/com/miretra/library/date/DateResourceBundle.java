package com.miretra.library.date;

/**
 * The SimpleDateFormat patterns used to write dates and times as a user would type them.
 */
public class DateResourceBundle {

    /**
     * Pattern for a date with a time, e.g. "March 5, 2024 3:30 PM".
     */
    public static final String NL_DATE_TIME_EXPRESSION_FORMAT = "MMMM d, yyyy h:mm a";

    /**
     * Pattern for a date, e.g. "March 5, 2024".
     */
    public static final String NL_DATE_EXPRESSION_FORMAT = "MMMM d, yyyy";

    /**
     * Pattern for a time, e.g. "3:30 PM".
     */
    public static final String NL_TIME_EXPRESSION_FORMAT = "h:mm a";
}
