/*
 * Stand-in for the host platform's detail request.
 */
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankDetailRequest {
    private final Header header;
    private final LocalDate startDate;
    private final LocalDate endDate;

    public BankDetailRequest(BankAcnt acnt, String bankCurrency, LocalDate startDate, LocalDate endDate) {
        this.header = new Header(acnt, bankCurrency);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public Header getHeader() {
        return header;
    }

    public static class Header {
        private final BankAcnt acnt;
        private final String bankCurrency;

        Header(BankAcnt acnt, String bankCurrency) {
            this.acnt = acnt;
            this.bankCurrency = bankCurrency;
        }

        public BankAcnt getAcnt() {
            return acnt;
        }

        public String getBankCurrency() {
            return bankCurrency;
        }
    }
}
