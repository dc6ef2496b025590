/*
 * Stand-in for the host platform's tips on bank error codes.
 */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String msg) {
        return "The bank answered with error code " + code + (msg == null || msg.isEmpty() ? "." : ": " + msg);
    }
}
