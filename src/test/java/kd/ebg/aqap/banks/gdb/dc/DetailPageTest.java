/*
 * Tests DetailPage's paging helpers on replies. The next-page tag joins nextRecTranDate,
 * nextRecTranCode and nextRecTranSeq with "-". pageFlag 1 means more pages follow and 0 means the
 * last page.
 */
package kd.ebg.aqap.banks.gdb.dc;

import static kd.ebg.aqap.banks.gdb.dc.Replies.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailPage;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

class DetailPageTest {
    @Test
    void nextPageTagUntilTheLastPage() {
        String more = reply("000", "<records/><pageFlag>1</pageFlag><nextRecTranDate>20261201</nextRecTranDate>"
                + "<nextRecTranCode>C1</nextRecTranCode><nextRecTranSeq>S9</nextRecTranSeq>");
        // Worked: 20261201, C1 and S9 give "20261201-C1-S9".
        assertEquals("20261201-C1-S9", DetailPage.getNextPageTag(more));
        assertFalse(DetailPage.isLastPage(more));

        String last = reply("000", "<records/><pageFlag>0</pageFlag>");
        assertEquals("", DetailPage.getNextPageTag(last));
        assertTrue(DetailPage.isLastPage(last));
    }

    @Test
    void errorCodeEndsPagingAndMissingRecordsThrow() {
        // An error retCode ends paging even with pageFlag 1: the tag is empty and the page counts
        // as the last.
        String error = reply("101", "<pageFlag>1</pageFlag>");
        assertEquals("", DetailPage.getNextPageTag(error));
        assertTrue(DetailPage.isLastPage(error));

        // A success reply without records is taken as malformed, so both helpers throw instead of
        // guessing.
        String empty = reply("000", "<pageFlag>1</pageFlag>");
        assertThrows(EBServiceException.class, () -> DetailPage.getNextPageTag(empty));
        assertThrows(EBServiceException.class, () -> DetailPage.isLastPage(empty));
    }
}
