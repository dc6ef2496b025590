/*
 * Builds minimal replies in the bank's BEDC envelope with a chosen retCode, and holds account 6001
 * for the parsing tests.
 */
package kd.ebg.aqap.banks.gdb.dc;

import kd.ebg.egf.common.model.bank.BankAcnt;

final class Replies {
    static final BankAcnt ACNT = new BankAcnt("6001", "Test Co.", "GDB", "gdb_dc", "login");

    static String reply(String retCode, String body) {
        // A null body leaves out Body entirely, while an empty string gives an empty Body.
        return "<BEDC><Message><commHead><retCode>" + retCode + "</retCode></commHead>"
                + (body == null ? "" : "<Body>" + body + "</Body>") + "</Message></BEDC>";
    }
}
