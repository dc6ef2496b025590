/*
 * Stand-in for the host platform's request context: the current request's settings are read from
 * system properties, with the bank's front end on this machine by default.
 */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getCharset() {
        return System.getProperty("ebg.charset", "GBK");
    }

    public static String getExchangeProtocol() {
        return System.getProperty("ebg.exchangeProtocol", "http");
    }

    public static String getBankUrl() {
        return System.getProperty("ebg.bank.url", "http://localhost:8421/");
    }
}
