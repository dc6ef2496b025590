/*
 * Stand-in for the host platform's balance model: it keeps the fields a bank plug-in sets, in the
 * order they were set.
 */
package kd.ebg.aqap.business.balance.bank;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BalanceInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public Object get(String name) {
        return fields.get(name);
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public void setBankAcnt(BankAcnt bankAcnt) {
        fields.put("bankAcnt", bankAcnt);
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        fields.put("availableBalance", availableBalance);
    }

    public void setFreezeBalance(BigDecimal freezeBalance) {
        fields.put("freezeBalance", freezeBalance);
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        fields.put("currentBalance", currentBalance);
    }

    public void setBankCurrency(String bankCurrency) {
        fields.put("bankCurrency", bankCurrency);
    }

    public void setBalanceDateTime(LocalDateTime balanceDateTime) {
        fields.put("balanceDateTime", balanceDateTime);
    }
}
