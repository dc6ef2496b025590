/*
 * Stand-in for the host platform's base of a bank's balance query: doBiz packs the request, posts
 * it to the bank named in the host's settings and parses the reply.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;

public abstract class AbstractBalanceImpl {
    public abstract String pack(BankBalanceRequest request);

    public abstract EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory(RequestContextUtils.getBankUrl());
        configFactory(factory);
        return parse(request, factory.send(message, isForm() ? getFormKey() : null));
    }

    public void configFactory(ConnectionFactory factory) {
    }

    public boolean isForm() {
        return false;
    }

    public String getFormKey() {
        return null;
    }

    public void setBankAcnt(BalanceInfo info, List<BankAcnt> bankAcntList, String accNo) {
        for (BankAcnt bankAcnt : bankAcntList) {
            if (bankAcnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(bankAcnt);
            }
        }
    }
}
