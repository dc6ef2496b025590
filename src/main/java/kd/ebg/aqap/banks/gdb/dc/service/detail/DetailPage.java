/*
 * Reads paging state from a detail reply. getNextPageTag and isLastPage apply the same test: a 000
 * retCode with pageFlag "1" means more pages follow. getFirstPageTag supplies the empty tag for
 * the first request. The next-page tag joins the continuation date, transaction code and sequence
 * number with splitFlag, which DetailImpl also uses to suffix repeated receipt numbers.
 */
package kd.ebg.aqap.banks.gdb.dc.service.detail;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 功能概述：当超过一页会要求分页
 */
public class DetailPage {
    // 收据号的分割标志
    public static final String splitFlag = "-";

    /**
     * 本解析器解析最后一页标记，若为最后一页, 则返回为空
     *
     * @param rspStr
     * @return 下一页的标记
     */
    public static String getNextPageTag(String rspStr) {
        // Any retCode other than 000 yields an empty tag, the same result as a last page, so an
        // error code ends paging here without an exception.
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");
        if ("000".equalsIgnoreCase(retCode)) {
            Element records = JDomUtils.getChildElement(body, "records");
            if (records == null) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("银行没有返回记录。", "DetailPage_0", "ebg-aqap-banks-gdb-dc", new Object[0]));
            }
            // 是否翻页，1 表示继续查询
            String pageFlag = JDomUtils.getChildText(body, "pageFlag");
            if ("1".equalsIgnoreCase(pageFlag)) {
                // 继续查询起始日期
                String nextRecTranDate = JDomUtils.getChildTextNotNull(body, "nextRecTranDate");
                // 继续查询起始交易码
                String nextRecTranCode = JDomUtils.getChildTextNotNull(body, "nextRecTranCode");
                // 继续查询起始交易流水号
                String nextRecTranSeq = JDomUtils.getChildTextNotNull(body, "nextRecTranSeq");
                // Example: continuation values D, C and S give the tag D-C-S.
                return nextRecTranDate + splitFlag + nextRecTranCode + splitFlag + nextRecTranSeq;
            }
        }
        return "";
    }

    public static String getFirstPageTag() {
        return "";
    }

    /**
     * Returns false only when retCode is 000, a records element exists and pageFlag is "1". Every
     * other retCode counts as the last page, while a 000 reply without records throws, as in
     * getNextPageTag.
     */
    public static boolean isLastPage(String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");
        if ("000".equalsIgnoreCase(retCode)) {
            Element records = JDomUtils.getChildElement(body, "records");
            if (records == null) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("银行没有返回记录。", "DetailPage_0", "ebg-aqap-banks-gdb-dc", new Object[0]));
            }
            // 是否翻页，1 表示继续查询
            String pageFlag = JDomUtils.getChildText(body, "pageFlag");
            if ("1".equalsIgnoreCase(pageFlag)) {
                return false;
            }
        }
        return true;
    }
}
