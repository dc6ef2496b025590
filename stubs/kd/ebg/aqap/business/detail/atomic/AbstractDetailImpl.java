/*
 * Stand-in for the host platform's base of a bank's detail query. doBiz is the entry the host
 * calls.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.atomic.AbstractBizImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public abstract class AbstractDetailImpl extends AbstractBizImpl<BankDetailRequest, EBBankDetailResponse> {
}
