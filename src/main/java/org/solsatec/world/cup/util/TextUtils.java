/*
 * String, hash and date helpers that catch their failures and return null instead of throwing.
 * Dates are parsed through parseDate as UTC with US English names; reformatDate then prints them
 * in a caller-given zone and the device locale, and formatNow prints the current instant the same
 * way.
 */
package org.solsatec.world.cup.util;

import android.net.Uri;
import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class TextUtils {

    private static final String TAG = "n";

    /**
     * Zone in which parseDate reads every input string.
     */
    public static final TimeZone UTC;

    static {
        UTC = TimeZone.getTimeZone("UTC");
    }

    private TextUtils() {
        super();
    }

    public static boolean isBlank(final String str) {
        return ((null == str) || (str.trim().length() == 0));
    }

    public static boolean areEqual(final String str0, final String str1) {
        // Two nulls compare unequal here, and the comparison is exact and case-sensitive.
        return !((null == str0) || (null == str1)) && (0 == str0.compareTo(str1));
    }

    public static String toTitleCase(final String str) {
        if (null != str) {
            final char[] chars = str.toCharArray();
            boolean couldBeFirst = true;
            for (int i = 0; i < chars.length; i++) {
                if (Character.isLetter(chars[i])) {
                    chars[i] = couldBeFirst ? Character.toUpperCase(chars[i]) : Character.toLowerCase(chars[i]);
                    couldBeFirst = false;
                } else {
                    // A letter is capitalised only at the start or right after whitespace, so
                    // 'hello-world FOO' becomes 'Hello-world Foo'.
                    couldBeFirst = Character.isWhitespace(chars[i]);
                }
            }
            return new String(chars);
        }
        return str;
    }

    public static String defaultIfBlank(final String str, final String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static Uri parseUri(final String uri) {
        Uri parsedUri;
        try {
            parsedUri = (isBlank(uri)) ? null : Uri.parse(uri);
        } catch (Exception e) {
            parsedUri = null;
        }
        return parsedUri;
    }

    public static String md5(final String str) {
        String md5 = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null input throws here and the method
            // returns null.
            digest.update(str.getBytes());
            final byte bytes[] = digest.digest();
            final StringBuilder hex = new StringBuilder();
            for (byte aByte : bytes) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes 'ff', not 'ffffffff';
                // single digits get a leading zero, giving 32 hex characters.
                final String s = Integer.toHexString(0xFF & aByte);
                if (s.length() < 2) {
                    hex.append("0");
                    hex.append(s);
                } else {
                    hex.append(s);
                }
            }
            md5 = hex.toString();
        } catch (Exception e) {
            // returns null on failure
        }
        return md5;
    }

    public static String decodeBase64(final byte[] base64Bytes) {
        String decodedStr = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch turns into null.
            final byte[] decodedBytes = Base64.decode(base64Bytes, Base64.NO_WRAP);
            decodedStr = new String(decodedBytes, "UTF-8");
        } catch (Exception e) {
            // returns null on failure
        }
        return decodedStr;
    }

    public static String formatNow(final String format, final TimeZone timeZone) {
        String formattedNow = null;
        try {
            final Calendar calendar = GregorianCalendar.getInstance(timeZone);
            // The instant is the same in every zone; the zone only matters to the formatter below.
            final Date now = calendar.getTime();
            final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            formatter.setTimeZone(timeZone);
            formatter.applyPattern(format);
            formattedNow = formatter.format(now);
        } catch (Exception e) {
            // returns null on failure
        }
        return formattedNow;
    }

    /**
     * The input is always read as UTC, whatever zone the caller later formats into, and in
     * English, the language the services write their dates in.
     */
    private static Date parseDate(final String dateString, final String format) {
        Date date = null;
        try {
            final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
            formatter.setTimeZone(UTC);
            // An unparseable string throws ParseException and leaves date null; parse can stop
            // before the end of the text, so trailing characters after a match are not rejected.
            date = formatter.parse(dateString);
        } catch (Exception e) {
            // returns null on failure
        }
        return date;
    }

    /**
     * Example: '15:00' with informat 'HH:mm', outformat 'HH:mm' and a UTC+3 zone is read as 15:00
     * UTC and printed as '18:00'; unparseable input gives null.
     */
    public static String reformatDate(final String input, final String informat, final String outformat, final TimeZone timeZone) {
        String reformattedDate = null;
        try {
            final Date date = parseDate(input, informat);
            if (null != date) {
                final SimpleDateFormat formatter = new SimpleDateFormat(outformat, Locale.getDefault());
                formatter.setTimeZone(timeZone);
                reformattedDate = formatter.format(date);
            }
        } catch (Exception e) {
            // returns null on failure
        }
        return reformattedDate;
    }

    public static String stripHtml(final String html) {
        // Everything from '<' to the next '>' is removed, so '<b>Goal</b> 1-0' becomes 'Goal 1-0';
        // entities such as &amp; stay, and null or blank input comes back unchanged.
        return isBlank(html) ? html : html.replaceAll("<[^>]*>", "");
    }
}
