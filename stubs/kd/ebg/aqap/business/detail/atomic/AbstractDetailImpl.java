/*
 * Stand-in for the host platform's base of a bank's detail query. doBiz is the entry the host
 * calls: it packs the request, posts it to the bank named in the host's settings and parses the
 * reply.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractDetailImpl {
    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public EBBankDetailResponse doBiz(BankDetailRequest request) {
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
}
