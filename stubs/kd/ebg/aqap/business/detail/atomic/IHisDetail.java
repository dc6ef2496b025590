/*
 * Stand-in for the host platform's mark of a detail query that also serves past dates.
 */
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail {
}
