/*
 * Tests DetailImpl.parse on hand-built replies for account 6001 and the dates 2026-12-01 to
 * 2026-12-02. The record helper fixes date and time, so each case varies only the fields under
 * test. The cases cover credit and debit by sign, where the payment flag is found and how the
 * explanation is built, suffixes on repeated receipt numbers, and which retCodes mean no records
 * rather than failure.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static kd.ebg.aqap.banks.gdb.dc.Replies.ACNT;
import static kd.ebg.aqap.banks.gdb.dc.Replies.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

class DetailImplTest {
    private static List<DetailInfo> parse(String retCode, String account, String... records) {
        BankDetailRequest request = new BankDetailRequest(ACNT, "RMB", LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 2));
        // The account is written into the reply, so a reply for another account than the request's
        // can be built.
        String body = "<account>" + account + "</account><records>" + String.join("", records) + "</records>";
        return new DetailImpl().parse(request, reply(retCode, body)).getDetails();
    }

    private static String record(String fields) {
        // Worked: dealDate 20261201 with dealTime 101500 must become the transaction time
        // 2026-12-01T10:15.
        return "<record><dealDate>20261201</dealDate><dealTime>101500</dealTime>" + fields + "</record>";
    }

    @Test
    void creditAndDebitFollowLoanSignAndFinancingSymbol() {
        List<DetailInfo> details = parse("000", "6001",
                record("<loanSign>+</loanSign><dealMoney>50.00</dealMoney><usableMoney>80.00</usableMoney>"),
                record("<loanSign>-</loanSign><financingSymbol>-</financingSymbol><dealMoney>30.00</dealMoney>"));
        assertEquals(new BigDecimal("50.00"), details.get(0).get("creditAmount"));
        assertEquals(new BigDecimal("0.00"), details.get(0).get("debitAmount"));
        assertEquals(new BigDecimal("80.00"), details.get(0).get("balance"));
        assertEquals(new BigDecimal("-30.00"), details.get(1).get("debitAmount"));
        assertEquals(new BigDecimal("0.00"), details.get(1).get("creditAmount"));
        assertEquals("2026-12-01T10:15", details.get(1).get("transTime").toString());
    }

    @Test
    void flagIsTakenFromPostScriptSummaryOrAbstractContent() {
        // The flag is looked for in postScript, then summary, then abstractContent. The
        // explanation joins postScript and summary with "-" after cutting the flag, so "rent
        // KD#P1" and "May" give "rent-May". abstractContent never enters the explanation.
        List<DetailInfo> details = parse("000", "6001",
                record("<postScript>rent KD#P1</postScript><summary>May</summary>"),
                record("<postScript>rent</postScript><summary>fee KD#P2</summary>"),
                record("<summary>fee</summary><abstractContent>KD#P3</abstractContent>"),
                record("<postScript>rent</postScript>"));
        // One flag fills kdFlag, KDRetFlag and payBankDetailSeqID.
        assertEquals("P1", details.get(0).get("kdFlag"));
        assertEquals("P1", details.get(0).get("KDRetFlag"));
        assertEquals("rent-May", details.get(0).get("explanation"));
        assertEquals("P2", details.get(1).get("payBankDetailSeqID"));
        assertEquals("rent-fee", details.get(1).get("explanation"));
        assertEquals("P3", details.get(2).get("kdFlag"));
        assertEquals("fee", details.get(2).get("explanation"));
        // Without a flag kdFlag stays unset (null), not an empty string.
        assertNull(details.get(3).get("kdFlag"));
        assertEquals("rent", details.get(3).get("explanation"));
    }

    @Test
    void repeatedReceiptNumbersAreSuffixed() {
        // Three identical records share one receipt number; the second and third get "-0001" and
        // "-0002" in order. A record with another amount gets a different base number.
        String same = record("<loanSign>-</loanSign><dealMoney>1.00</dealMoney>");
        List<DetailInfo> details = parse("000", "6001", same, same, same,
                record("<loanSign>-</loanSign><dealMoney>2.00</dealMoney>"));
        Object receiptNo = details.get(0).get("receiptNo");
        assertNotNull(receiptNo);
        assertEquals(receiptNo + "-0001", details.get(1).get("receiptNo"));
        assertEquals(receiptNo + "-0002", details.get(2).get("receiptNo"));
        assertFalse(details.get(3).get("receiptNo").toString().startsWith(receiptNo.toString()));
    }

    @Test
    void noRecordCodesAndFailures() {
        // 242 and 251 mean the bank found no records and give an empty list; any other error code
        // throws with the code in the message.
        assertTrue(parse("242", "6001").isEmpty());
        assertTrue(parse("251", "6001").isEmpty());
        EBServiceException e = assertThrows(EBServiceException.class, () -> parse("500", "6001"));
        assertTrue(e.getMessage().contains("500"));
        // A reply for 6002 when 6001 was asked for must fail and name the account in the reply.
        e = assertThrows(EBServiceException.class, () -> parse("000", "6002", record("")));
        assertTrue(e.getMessage().contains("6002"));
        // A record without dealDate and dealTime cannot be parsed and must throw.
        assertThrows(EBServiceException.class, () -> parse("000", "6001", "<record><dealMoney>1</dealMoney></record>"));
    }
}
