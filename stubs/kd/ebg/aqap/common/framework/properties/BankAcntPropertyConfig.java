/*
 * Stand-in for the host platform's per-account settings: an account's type is the system property
 * ebg.accType.<accNo>.
 */
package kd.ebg.aqap.common.framework.properties;

public class BankAcntPropertyConfig {
    public static String getAccType(String accNo) {
        return System.getProperty("ebg.accType." + accNo);
    }
}
