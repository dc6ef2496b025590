/*
 * Stand-in for the host platform's system fields of a detail record.
 */
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {
    public static void set(DetailInfo info, String name, String value) {
        info.set(name, value);
    }
}
