/*
 * Stand-in for the host platform's base of a bank query, shared by the balance and detail bases:
 * doBiz packs the request, posts it to the bank named in the host's settings and parses the reply.
 */
package kd.ebg.aqap.business.atomic;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractBizImpl<Q, R> {
    public abstract String pack(Q request);

    public abstract R parse(Q request, String responseStr);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public R doBiz(Q request) {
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
