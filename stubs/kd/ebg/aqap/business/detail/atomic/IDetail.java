/*
 * Stand-in for the host platform's detail service interface: the host runs the implementation
 * whose match holds for the request.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;

public interface IDetail {
    boolean match(BankDetailRequest request);
}
