/*
 * Converts numeric currency codes to three-letter alpha codes: a static map built once from the
 * constants backs toAlphaCode, which returns its input unchanged when no constant matches.
 */
package kd.ebg.aqap.banks.gdb.dc.util;

import java.util.HashMap;
import java.util.Map;

public enum CurrencyCodeEnum {

    CNY("156","CNY"),
    RMB("156","RMB"),
    HKD("344","HKD"),
    USD("840","USD"),
    JPY("392","JPY"),
    GBP("826","GBP"),
    CHF("756","CHF"),
    DEM("280","DEM"),
    FRF("250","FRF"),
    SGD("702","SGD"),
    NLG("528","NLG"),
    DKK("208","DKK"),
    NOK("578","NOK"),
    ATS("040","ATS"),
    BEF("056","BEF"),
    ITL("380","ITL"),
    CAD("124","CAD"),
    AUD("036","AUD"),
    MYR("458","MYR"),
    EUR("978","EUR"),
    MOP("446","MOP"),
    PHP("608","PHP"),
    NZD("554","NZD"),
    ;

    private final String numericCode;
    private final String alphaCode;


    CurrencyCodeEnum(String numericCode, String alphaCode) {
        this.numericCode = numericCode;
        this.alphaCode = alphaCode;
    }

    private static final Map<String, CurrencyCodeEnum> NUMERIC_CODE_MAP = new HashMap<>();

    static {
        // Constants are put in declaration order, so a later duplicate numeric code replaces an
        // earlier one: "156" ends up mapped to RMB, not CNY.
        for (CurrencyCodeEnum currency : CurrencyCodeEnum.values()) {
            NUMERIC_CODE_MAP.put(currency.numericCode, currency);
        }
    }


    public static String toAlphaCode(String numericCode) {
        CurrencyCodeEnum currency = NUMERIC_CODE_MAP.get(numericCode);
        // An unknown code such as "999" comes back as is, and null returns null.
        return currency != null ? currency.alphaCode : numericCode;
    }
}
