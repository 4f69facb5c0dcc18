package com.symevia.chinese.common;

import android.content.Context;

import java.util.regex.Pattern;

public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Country code and number together, digits only, at most 15 (E.164).
     */
    private static final Pattern PHONE = Pattern.compile("^[0-9]{7,15}$");

    /**
     * A metadata value as text; Gson reads every JSON number as a Double, so a whole number
     * loses its ".0" here. null stays null.
     */
    public static String objToString(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Double && (Double) obj == Math.rint((Double) obj)) {
            return String.valueOf(((Double) obj).longValue());
        }
        return obj.toString();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static boolean isPhonePatten(String phone) {
        return PHONE.matcher(phone).matches();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
