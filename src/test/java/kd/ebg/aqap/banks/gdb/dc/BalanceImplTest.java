/*
 * Tests how BalanceImpl.parse turns one bank reply into a BalanceInfo, using the envelope and test
 * account 6001 from Replies, with no network. Each case builds a reply with a chosen retCode and
 * body and reads the first balance back. The cases cover an error code, current-account replies
 * with a sign, a freeze and an optional toBalance, and fixed accounts, which the ebg.accType
 * system property selects.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static kd.ebg.aqap.banks.gdb.dc.Replies.ACNT;
import static kd.ebg.aqap.banks.gdb.dc.Replies.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import kd.ebg.aqap.banks.gdb.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

class BalanceImplTest {
    /**
     * Wraps the reply in a request for the shared account in the given currency; only the first
     * BalanceInfo is checked.
     */
    private static BalanceInfo parse(String currency, String reply) {
        return new BalanceImpl().parse(new BankBalanceRequest(ACNT, currency), reply).getBalances().get(0);
    }

    @Test
    void errorCodeThrowsWithTheCode() {
        // Any retCode other than "000" must throw, and the message must name the code so the cause
        // can be traced.
        EBServiceException e = assertThrows(EBServiceException.class, () -> parse("RMB", reply("101", "")));
        assertTrue(e.getMessage().contains("101"));
    }

    @Test
    void signedBalanceAndFreezeOrToBalance() {
        // Worked: sign "-" makes available -100.50, and with no toBalance the current balance is
        // available plus freeze: -100.50 + 20.00 = -80.50.
        BalanceInfo info = parse("RMB", reply("000",
                "<account>6001</account><balSign>-</balSign><balance>100.50</balance><freeze>20.00</freeze>"));
        assertEquals(new BigDecimal("-100.50"), info.get("availableBalance"));
        assertEquals(new BigDecimal("20.00"), info.get("freezeBalance"));
        assertEquals(new BigDecimal("-80.50"), info.get("currentBalance"));
        assertEquals(ACNT, info.get("bankAcnt"));

        // With no balSign the balance stays positive, and a toBalance of 99.99 replaces available
        // plus freeze as the current balance.
        info = parse("RMB", reply("000", "<account>6001</account><balance>100.50</balance><freeze>20.00</freeze>"
                + "<toBalance>99.99</toBalance>"));
        assertEquals(new BigDecimal("100.50"), info.get("availableBalance"));
        assertEquals(new BigDecimal("99.99"), info.get("currentBalance"));
    }

    @Test
    void fixedAccountSumsTheRequestedCurrency() {
        // The account is marked fixed for this test only; the finally block clears it so the other
        // tests still see 6001 as a current account.
        System.setProperty("ebg.accType.6001", "FIXED");
        try {
            String record = "<record><currencyType>%s</currencyType><balance>%s</balance><okBalance>%s</okBalance></record>";
            // Worked: RMB is code 156, so current is 1000 + 500 = 1500.00 and available is 900
            // plus the blank okBalance, 900.00; the 840 record is left out and results carry two
            // decimal places.
            BalanceInfo info = parse("RMB", reply("000", "<records>" + String.format(record, "156", "1000", "900")
                    + String.format(record, "156", "500", "") + String.format(record, "840", "7", "7")
                    + "</records><totalCount>3</totalCount>"));
            assertEquals(new BigDecimal("1500.00"), info.get("currentBalance"));
            assertEquals(new BigDecimal("900.00"), info.get("availableBalance"));
            // A fixed account with no records cannot give a balance, so parsing must throw.
            assertThrows(EBServiceException.class, () -> parse("RMB", reply("000", "<totalCount>0</totalCount>")));
        } finally {
            System.clearProperty("ebg.accType.6001");
        }
    }
}
