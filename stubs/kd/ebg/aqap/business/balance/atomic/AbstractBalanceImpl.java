/*
 * Stand-in for the host platform's base of a bank's balance query.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.util.List;

import kd.ebg.aqap.business.atomic.AbstractBizImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl extends AbstractBizImpl<BankBalanceRequest, EBBankBalanceResponse> {
    public void setBankAcnt(BalanceInfo info, List<BankAcnt> bankAcntList, String accNo) {
        for (BankAcnt bankAcnt : bankAcntList) {
            if (bankAcnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(bankAcnt);
            }
        }
    }
}
