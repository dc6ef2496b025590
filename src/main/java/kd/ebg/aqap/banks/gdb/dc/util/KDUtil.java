/*
 * Reads the flag that a payment leaves in the bank's remark texts: the marker KD_FLAG followed by
 * the payment's bank-detail sequence id, as in "rent KD#P20261203001".
 */
package kd.ebg.aqap.banks.gdb.dc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.ebg.egf.common.utils.string.StringUtils;

public class KDUtil {
    public static final String KD_FLAG = "KD#";

    private static final Pattern FLAG_PATTERN = Pattern.compile(Pattern.quote(KD_FLAG) + "([0-9A-Za-z]+)");

    /**
     * Returns the sequence id after the first flag in the text, or "" when the text holds none.
     */
    public static String getBankDetailSeqIdFromStr(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = FLAG_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Returns the text without its flags and without the blanks left at either end.
     */
    public static String cutKDFlag(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        return FLAG_PATTERN.matcher(text).replaceAll("").trim();
    }
}
