/*
 * The bank's business switches, read once from gdb_dc_business.properties on the class path.
 */
package kd.ebg.aqap.banks.gdb.dc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The switches sit in a static Properties loaded once by the class initializer; an IOException
 * there becomes an ExceptionInInitializerError on first use.
 */
public class BankBusinessConfig {
    private static final Properties CONFIG = new Properties();

    static {
        try (InputStream in = BankBusinessConfig.class.getResourceAsStream("/gdb_dc_business.properties")) {
            CONFIG.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("gdb_dc_business.properties cannot be read", e);
        }
    }

    /**
     * 明细查询是否分页
     */
    public static boolean isDetailWithPage() {
        // Only "true", in any case, gives true; a missing key gives null, which parses as false.
        return Boolean.parseBoolean(CONFIG.getProperty("detailWithPage"));
    }
}
