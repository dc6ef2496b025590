/*
 * Builds the envelope of the bank's messages: a BEDC root holding Message, whose commHead carries
 * the transaction code, the sequence number and the time of the request. Callers add Body to the
 * Message node; replies come back in the same envelope with retCode in commHead.
 */
package kd.ebg.aqap.banks.gdb.dc.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {
    // 流水号从启动时刻起递增，同一次运行中不会重复
    private static final AtomicLong SEQ_NO = new AtomicLong(System.currentTimeMillis());

    public static Element createRootNode() {
        return new Element("BEDC");
    }

    public static Element createMessageNode(Element root, String transCode, String seqNo) {
        LocalDateTime now = LocalDateTime.now();
        Element message = JDomUtils.addChild(root, "Message");
        Element commHead = JDomUtils.addChild(message, "commHead");
        // 交易码
        JDomUtils.addChild(commHead, "tranCode", transCode);
        // 企业流水号
        JDomUtils.addChild(commHead, "entSeqNo", seqNo);
        // 交易日期、时间
        JDomUtils.addChild(commHead, "tranDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(commHead, "tranTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        return message;
    }

    public static String getSeqNo() {
        return String.valueOf(SEQ_NO.incrementAndGet());
    }
}
