/*
 * Stand-in for the host platform's bank account model.
 */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private String accNo;
    private String accName;
    private String bankName;
    private String bankVersionId;
    private String bankLoginId;

    public BankAcnt(String accNo, String accName, String bankName, String bankVersionId, String bankLoginId) {
        this.accNo = accNo;
        this.accName = accName;
        this.bankName = bankName;
        this.bankVersionId = bankVersionId;
        this.bankLoginId = bankLoginId;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    @Override
    public String toString() {
        return accNo;
    }
}
