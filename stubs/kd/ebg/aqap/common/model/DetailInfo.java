/*
 * Stand-in for the host platform's detail model: it keeps the fields a bank plug-in sets, in the
 * order they were set.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public class DetailInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public Object get(String name) {
        return fields.get(name);
    }

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public LocalDate getTransDate() {
        return (LocalDate) fields.get("transDate");
    }

    public void setTransDate(LocalDate transDate) {
        set("transDate", transDate);
    }

    public void setTransTime(LocalDateTime transTime) {
        set("transTime", transTime);
    }

    public void setAccNo(String accNo) {
        set("accNo", accNo);
    }

    public void setAccName(String accName) {
        set("accName", accName);
    }

    public void setBankName(String bankName) {
        set("bankName", bankName);
    }

    public void setBankVersionID(String bankVersionID) {
        set("bankVersionID", bankVersionID);
    }

    public void setBankLoginID(String bankLoginID) {
        set("bankLoginID", bankLoginID);
    }

    public void setOppAccNo(String oppAccNo) {
        set("oppAccNo", oppAccNo);
    }

    public void setOppAccName(String oppAccName) {
        set("oppAccName", oppAccName);
    }

    public void setCurrency(String currency) {
        set("currency", currency);
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        set("creditAmount", creditAmount);
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        set("debitAmount", debitAmount);
    }

    public void setBalance(BigDecimal balance) {
        set("balance", balance);
    }

    public void setKdFlag(String kdFlag) {
        set("kdFlag", kdFlag);
    }

    public void setPayBankDetailSeqID(String payBankDetailSeqID) {
        set("payBankDetailSeqID", payBankDetailSeqID);
    }

    public void setExplanation(String explanation) {
        set("explanation", explanation);
    }

    public void setBankDetailNo(String bankDetailNo) {
        set("bankDetailNo", bankDetailNo);
    }

    public void setJsonMap(String jsonMap) {
        set("jsonMap", jsonMap);
    }

    public void setReceiptNo(String receiptNo) {
        set("receiptNo", receiptNo);
    }
}
