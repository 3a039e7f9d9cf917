package com.dortefen.bangbang.uicomponents.charting.utils;

import java.text.DecimalFormat;

/** Number formatting for chart labels. Part of the chart widgets of the data screens, a stand-in for the chart library they were taken from: it keeps the data and settings, and no renderer is rebuilt. */
public class Utils {

    /** The number with this many decimals, with or without thousands separators. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        for (int i = 0; i < digitCount; i++) {
            // For 2 digits with separators the pattern is #,##0.00, so 1234.5 gives 1,234.50. With
            // 0 digits it gives whole numbers. The symbols follow the default locale.
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }
}
