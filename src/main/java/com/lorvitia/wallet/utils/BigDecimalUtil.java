/*
 * Does decimal arithmetic and comparisons on numbers passed as strings by parsing them with
 * BigDecimal, so amounts avoid binary floating-point error. Any parse or arithmetic exception is
 * printed and swallowed. String results then fall back to "0", compare falls back to 0 and the
 * boolean checks fall back to false.
 */
package com.lorvitia.wallet.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    /**
     * Only add maps null or empty input to zero, so add("", "1.5") gives "1.5". String.valueOf can
     * produce exponent form, such as "1E-7" for add("0.0000001", "0"), while divide and format use
     * toPlainString.
     */
    public static String add(String d1, String d2) {
        try {
            if (d1 == null || d1.equals("")) {
                d1 = "0";
            }
            if (d2 == null || d2.equals("")) {
                d2 = "0";
            }
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            return String.valueOf(BigDecimal1.add(BigDecimal2));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Unparseable input returns 0, the same as equal; compareTo ignores scale, so "1.0" and "1"
     * compare as 0.
     */
    public static int compare(String d1, String d2) {
        try {
            BigDecimal bigDecimal1 = new BigDecimal(d1);
            BigDecimal bigDecimal2 = new BigDecimal(d2);
            return bigDecimal1.compareTo(bigDecimal2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Keeps 10 decimal places, rounding half up, so divide("1", "3") gives "0.3333333333". A zero
     * divisor throws ArithmeticException, which is caught to return "0".
     */
    public static String divide(String d1, String d2) {
        try {
            BigDecimal one = new BigDecimal(1);
            BigDecimal three = new BigDecimal(3);
            one.divide(three,6,BigDecimal.ROUND_HALF_UP);
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            // 保留10位小数，四舍五入
            return BigDecimal1.divide(BigDecimal2, 10, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * format("2.345", 2) gives "2.35", and format("2", 2) gives "2.00".
     */
    public static String format(String d1, int count) {
        try {
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            // 保留count位小数，四舍五入
            return String.valueOf(BigDecimal1.setScale(count, BigDecimal.ROUND_HALF_UP).toPlainString());
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * A null argument makes the BigDecimal constructor throw, so the result is "0" rather than an
     * error.
     */
    public static String multiply(String d1, String d2) {
        try {
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            return String.valueOf(BigDecimal1.multiply(BigDecimal2));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String subtract(String d1, String d2) {
        try {
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            return String.valueOf(BigDecimal1.subtract(BigDecimal2));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * d1>=d2
     */
    public static boolean v1Maxv2(String d1, String d2) {
        try {
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            if (BigDecimal1.compareTo(BigDecimal2) > 0 || BigDecimal1.compareTo(BigDecimal2) == 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * d1>d2
     */
    public static boolean vMaxv2(String d1, String d2) {
        try {
            BigDecimal BigDecimal1 = new BigDecimal(d1);
            BigDecimal BigDecimal2 = new BigDecimal(d2);
            if (BigDecimal1.compareTo(BigDecimal2) > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
