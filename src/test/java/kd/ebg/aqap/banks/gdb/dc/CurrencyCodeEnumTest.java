/*
 * Tests CurrencyCodeEnum.toAlphaCode: numeric codes map to letter codes, 156 to RMB and 840 to
 * USD, and an unknown code such as 999 comes back unchanged.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.ebg.aqap.banks.gdb.dc.util.CurrencyCodeEnum;
import org.junit.jupiter.api.Test;

class CurrencyCodeEnumTest {
    @Test
    void numericCodesMapToAlphaCodes() {
        assertEquals("RMB", CurrencyCodeEnum.toAlphaCode("156"));
        assertEquals("USD", CurrencyCodeEnum.toAlphaCode("840"));
        assertEquals("999", CurrencyCodeEnum.toAlphaCode("999"));
    }
}
