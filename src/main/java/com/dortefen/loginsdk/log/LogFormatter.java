/*
 * Formats a record as "yyyy-MM-dd HH:mm:ss" (US locale), a carriage return, the message and a
 * newline.
 */
package com.dortefen.loginsdk.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogFormatter {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private Date date;

    public LogFormatter() {
        date = Calendar.getInstance().getTime();
    }

    public String format(long timeInMills, String message) {
        // Reuses one Date and one formatter, so calls must stay on one thread, as
        // LogWriter.enqueue keeps them.
        date.setTime(timeInMills);
        return dateFormat.format(date) + "\r" + message + "\n";
    }
}
