// Stand-in for the util library's Tools: number formatting.
package com.lantarix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Tools {
    /** At most 2 decimals (half up), without trailing zeros: 12.50 -> "12.5", 3.0 -> "3". */
    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
