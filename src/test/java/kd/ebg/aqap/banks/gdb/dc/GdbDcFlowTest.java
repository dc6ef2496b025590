/*
 * Runs BalanceImpl and DetailImpl end to end against BankFrontEnd serving stubs/bank/accounts.xml
 * on a free loopback port. The plug-in's doBiz posts to the URL set in ebg.bank.url. Account
 * 9550880000001 is queried as a current account and 9550880000002 as a fixed one, and the expected
 * numbers depend on the accounts in the data file.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bank.BankFrontEnd;
import com.sun.net.httpserver.HttpServer;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import kd.ebg.aqap.banks.gdb.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GdbDcFlowTest {
    private static HttpServer bank;

    @BeforeAll
    static void startBank() throws Exception {
        // Port 0 lets the system pick a free port; the server decodes requests and encodes replies
        // in GBK.
        bank = BankFrontEnd.start(0, Charset.forName("GBK"), Path.of("stubs/bank/accounts.xml"));
        // The URL is built from the port actually bound, so the plug-in reaches this server.
        System.setProperty("ebg.bank.url", "http://localhost:" + bank.getAddress().getPort() + "/");
        // The fixed marking holds for the whole class, and stopBank clears it.
        System.setProperty("ebg.accType.9550880000002", "fixed");
    }

    @AfterAll
    static void stopBank() {
        bank.stop(0);
        System.clearProperty("ebg.accType.9550880000002");
    }

    private static BalanceInfo balance(String accNo, String currency) {
        BankAcnt acnt = new BankAcnt(accNo, "Co.", "GDB", "gdb_dc", "login");
        return new BalanceImpl().balance(new BankBalanceRequest(acnt, currency)).getBalances().get(0);
    }

    @Test
    void currentAccountBalance() {
        BalanceInfo info = balance("9550880000001", "RMB");
        assertEquals("9550880000001", info.get("bankAcnt").toString());
        assertEquals(new BigDecimal("125000.50"), info.get("availableBalance"));
        assertEquals(new BigDecimal("128000.50"), info.get("currentBalance"));
    }

    @Test
    void fixedAccountBalanceAsPlainXml() {
        // Sets the exchange protocol to tcp for this test only; the finally block removes it so
        // the other tests keep the default.
        System.setProperty("ebg.exchangeProtocol", "tcp");
        try {
            BalanceInfo info = balance("9550880000002", "RMB");
            // For a fixed account the server answers code 0054 with one record for each deposit of
            // the account.
            assertEquals(new BigDecimal("145000.00"), info.get("availableBalance"));
            assertEquals(new BigDecimal("150000.00"), info.get("currentBalance"));
        } finally {
            System.clearProperty("ebg.exchangeProtocol");
        }
    }

    @Test
    void detailsOfDateRange() {
        BankAcnt acnt = new BankAcnt("9550880000001", "Co.", "GDB", "gdb_dc", "login");
        BankDetailRequest request = new BankDetailRequest(acnt, "RMB", LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 10));
        DetailImpl detail = new DetailImpl();
        // match is checked first, as the host does before it runs a detail query.
        assertTrue(detail.match(request));
        List<DetailInfo> details = detail.doBiz(request).getDetails();
        // The server keeps a transaction only when begin ≤ dealDate ≤ end as strings, so the tenth
        // counts.
        assertEquals(5, details.size());
        assertEquals(LocalDate.of(2026, 12, 8), details.get(4).getTransDate());
        assertEquals("P20261203001", details.get(1).get("kdFlag"));
        // The last two records are alike, so the later one gets the "-0001" suffix.
        assertEquals(details.get(3).get("receiptNo") + "-0001", details.get(4).get("receiptNo"));
    }
}
