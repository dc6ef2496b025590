/*
 * Fetches an account's transaction details for a date range in one request and turns each returned
 * record into a DetailInfo. match limits this implementation to the case where BankBusinessConfig
 * has paged detail queries switched off. pack writes the account, the dates and the query type.
 * parse checks the retCode and the echoed account, maps amounts, times and remarks, and gives each
 * record a receipt number that is unique within the reply. The Content-Type header and the
 * isForm/getFormKey pair match the balance query, so both services send requests the same way.
 */
package kd.ebg.aqap.banks.gdb.dc.service.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.dc.util.KDUtil;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(DetailImpl.class);

    /**
     * Applies only when BankBusinessConfig reports that detail queries are not paged.
     */
    @Override
    public boolean match(BankDetailRequest request) {
        return !BankBusinessConfig.isDetailWithPage();
    }

    @Override
    public String pack(BankDetailRequest request) {
        Element root = Packer.createRootNode();
        // Transaction code 0024 is the same value getBizCode returns. The sequence number is new
        // for every request.
        Element message = Packer.createMessageNode(root, "0024", Packer.getSeqNo());

        Element body = JDomUtils.addChild(message, "Body");
        JDomUtils.addChild(body, "account", request.getAcnt().getAccNo());
        // Both dates are written as eight digits with no separators (the BASIC_ISO_DATE form), and
        // queryType is always sent as 0.
        JDomUtils.addChild(body, "beginDate", request.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "endDate", request.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(body, "queryType", "0");
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * The result depends on retCode. 000 parses the Body; 242 and 251 are logged and give an empty
     * list; any other code throws with the code in the message. Under 000, a missing Body is only
     * logged and also gives an empty list, but a missing records element, or a reply for a
     * different account, throws.
     */
    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        List<DetailInfo> result = new ArrayList<>(1);

        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");

        log.info("retCode:" + retCode);
        if ("000".equalsIgnoreCase(retCode)) {
            if (null != body) {
                String account = JDomUtils.getChildText(body, "account");
                String totalNum = JDomUtils.getChildText(body, "totalNum");
                log.info("totalNum:" + totalNum);
                BankAcnt bankAcnt = request.getAcnt();
                // The returned account must equal the requested one, ignoring case, so a reply for
                // another account is never merged into this account's details.
                if (!bankAcnt.getAccNo()
                        .equalsIgnoreCase(account)) {
                    throw EBExceiptionUtil
                            .serviceException(String.format(
                                    ResManager.loadKDString("请求账号（%1$s）与返回账号（%2$s）不一致。",
                                            "DetailImpl_8",
                                            "ebg-aqap-banks-gdb-dc",
                                            new Object[0]),
                                    bankAcnt.getAccNo(),
                                    account));
                }
                Element records = JDomUtils.getChildElement(body, "records");
                if (records == null) {
                    throw EBExceiptionUtil.serviceException(
                            ResManager.loadKDString("银行没有返回记录。", "DetailImpl_3", "ebg-aqap-banks-gdb-dc", new Object[0]));
                }
                List<Element> recordList = records.getChildren("record");
                // Counts how often each generated receipt number has appeared. It lives for one
                // parse call only, so duplicates are detected only within a single reply.
                Map<String, Integer> countMap = new HashMap<>(16);
                if (recordList != null && recordList.size() > 0) {
                    for (Element record : recordList) {
                        // 序号
                        String serialNo = JDomUtils.getChildText(record, "serialNo");
                        // 交易日期
                        String dealDate = JDomUtils.getChildText(record, "dealDate");
                        // 借贷标志
                        String loanSign = JDomUtils.getChildText(record, "loanSign");
                        // 发生金额
                        String dealMoney = JDomUtils.getChildText(record, "dealMoney");
                        // 正负符号
                        String financingSymbol = JDomUtils.getChildText(record, "financingSymbol");
                        // 账上余额
                        String usableMoney = JDomUtils.getChildText(record, "usableMoney");
                        // 交易代码
                        String dealCode = JDomUtils.getChildText(record, "abstract");
                        // 交易行号
                        String dealBranch = JDomUtils.getChildText(record, "dealBranch");
                        // 凭证字号
                        String upBill = JDomUtils.getChildText(record, "upBill");
                        // 对方账号
                        String oppoAccno = JDomUtils.getChildText(record, "oppoAccno");
                        // 对方户名
                        String name = JDomUtils.getChildText(record, "name");
                        // 交易时间
                        String dealTime = JDomUtils.getChildText(record, "dealTime");
                        // 交易摘要
                        String abstractContent = JDomUtils.getChildText(record, "abstractContent");
                        // 渠道
                        String dealChannel = JDomUtils.getChildText(record, "dealChannel");
                        // 存放摘要信息
                        String summary = JDomUtils.getChildText(record, "summary");
                        // 后续信息
                        String postScript = JDomUtils.getChildText(record, "postScript");
                        // 预留 1
                        String reserve1 = JDomUtils.getChildText(record, "reserve1");
                        // 预留 2，用作银行明细号
                        String reserve2 = JDomUtils.getChildText(record, "reserve2");
                        // 预留 3
                        String reserve3 = JDomUtils.getChildText(record, "reserve3");
                        // 预留 4
                        String reserve4 = JDomUtils.getChildText(record, "reserve4");
                        // 结果转换
                        DetailInfo detailInfo = new DetailInfo();
                        //银行账号
                        detailInfo.setAccNo(bankAcnt.getAccNo());
                        //银行账号名
                        detailInfo.setAccName(bankAcnt.getAccName());
                        //银行
                        detailInfo.setBankName(bankAcnt.getBankName());
                        //bankVersion
                        detailInfo.setBankVersionID(bankAcnt.getBankVersionId());
                        //银行登录ID
                        detailInfo.setBankLoginID(bankAcnt.getBankLoginId());
                        //对方账号
                        detailInfo.setOppAccNo(oppoAccno);
                        // 对方户名
                        detailInfo.setOppAccName(name);
                        // 币种
                        detailInfo.setCurrency(request.getHeader()
                                .getBankCurrency());
                        // 收入金额（如有的话）
                        if ("+".equalsIgnoreCase(loanSign)) {
                            // loanSign chooses the side: "+" fills the credit amount and zeroes
                            // the debit, and "-" does the reverse. financingSymbol "-" negates
                            // dealMoney. Example: loanSign "+", financingSymbol "-" and dealMoney
                            // "50.00" give a credit of -50.00 and a debit of 0.00. Any other
                            // loanSign leaves both amounts unset.
                            if ("-".equalsIgnoreCase(financingSymbol)) {
                                detailInfo.setCreditAmount(new BigDecimal(dealMoney).multiply(new BigDecimal(-1)));
                            } else {
                                detailInfo.setCreditAmount(new BigDecimal(dealMoney));
                            }
                            detailInfo.setDebitAmount(new BigDecimal("0.00"));
                        }
                        // 支出金额（如有的话）
                        if ("-".equalsIgnoreCase(loanSign)) {
                            // The same negation rule applies on the debit side. dealMoney must be
                            // numeric text whenever loanSign is "+" or "-", because it is parsed
                            // without a check in both branches.
                            if ("-".equalsIgnoreCase(financingSymbol)) {
                                detailInfo.setDebitAmount(new BigDecimal(dealMoney).multiply(new BigDecimal(-1)));
                            } else {
                                detailInfo.setDebitAmount(new BigDecimal(dealMoney));
                            }
                            detailInfo.setCreditAmount(new BigDecimal("0.00"));
                        }
                        // 交易日期
                        if (!StringUtils.isEmpty(dealDate)) {
                            // dealDate must be in yyyyMMdd form. A record without it reaches the
                            // else branch below, which aborts the whole parse, so no partial list
                            // is returned.
                            detailInfo.setTransDate(LocalDate.parse(dealDate, DateTimeFormatter.ofPattern("yyyyMMdd")));
                            try {
                                // The time is appended to the date and parsed as yyyyMMddHHmmss,
                                // so dealTime must be exactly six digits; an empty time becomes
                                // midnight. Only this combined parse is turned into a service
                                // exception.
                                if (!StringUtils.isEmpty(dealTime)) {
                                    detailInfo.setTransTime(
                                            LocalDateTime.parse(dealDate + dealTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                                } else {
                                    detailInfo.setTransTime(
                                            LocalDateTime.parse(dealDate + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                                }
                            } catch (DateTimeParseException e) {
                                throw EBExceiptionUtil
                                        .serviceException(ResManager.loadKDString("交易时间格式化异常：。", "DetailImpl_4", "ebg-aqap-banks-gdb-dc", new Object[0]),
                                                e);
                            }
                            // 余额
                            if (!StringUtils.isEmpty(usableMoney)) {
                                detailInfo.setBalance(new BigDecimal(usableMoney));
                            }
                            // 依次从后续信息、摘要、交易摘要中提取标识，并从对应文本中去除标识
                            // The flag is taken from the first of postScript, summary and
                            // abstractContent that yields one. It is cut only from postScript or
                            // summary, the two texts that later form the explanation;
                            // abstractContent is read for the flag alone.
                            String KDFlag = KDUtil.getBankDetailSeqIdFromStr(postScript);
                            if (StringUtils.isEmpty(KDFlag)) {
                                KDFlag = KDUtil.getBankDetailSeqIdFromStr(summary);
                                if (StringUtils.isEmpty(KDFlag)) {
                                    KDFlag = KDUtil.getBankDetailSeqIdFromStr(abstractContent);
                                } else {
                                    summary = KDUtil.cutKDFlag(summary);
                                }
                            } else {
                                postScript = KDUtil.cutKDFlag(postScript);
                            }

                            // A found flag is stored three ways: as the KDRetFlag system field, as
                            // kdFlag, and as the pay-side bank detail sequence id.
                            if (!StringUtils.isEmpty(KDFlag)) {
                                // 设置标识值
                                DetailSysFiled.set(detailInfo, "KDRetFlag", KDFlag);
                                detailInfo.setKdFlag(KDFlag);
                                detailInfo.setPayBankDetailSeqID(KDFlag);
                            }

                            // The explanation is "postScript-summary" when both are present,
                            // postScript alone when summary is empty, and otherwise summary as it
                            // stands, which may be empty.
                            if (!StringUtils.isEmpty(postScript)) {
                                if (!StringUtils.isEmpty(summary)) {
                                    detailInfo.setExplanation(postScript + "-" + summary);
                                } else {
                                    detailInfo.setExplanation(postScript);
                                }
                            } else {
                                detailInfo.setExplanation(summary);
                            }
                            // 银行明细号
                            detailInfo.setBankDetailNo(reserve2);
                            //解析出串
                            String jsonStr = MatchRule.getInstance()
                                    .getDetailJsonWithStructuredData(record);
                            //JSON串
                            detailInfo.setJsonMap(jsonStr);
                            //获取收据号
                            String accNo = request.getHeader().getAcnt().getAccNo();
                            // The receipt number is built from the account, the formatted
                            // transaction date and the record's structured JSON. Records that
                            // yield the same base number are told apart by the suffix below.
                            String transDate = LocalDateUtil.formatDate(detailInfo.getTransDate());
                            // 生成收据号
                            String receiptNo = MatchRule.getInstance()
                                    .getReceiptNo(accNo, transDate, jsonStr);
                            // A repeated receipt number gets a four-digit counter appended with
                            // DetailPage.splitFlag. The first occurrence keeps the base number,
                            // the second becomes base-0001, the third base-0002. The stored count
                            // starts at 0 and is incremented before use.
                            if (countMap.containsKey(receiptNo)) {
                                int count = countMap.get(receiptNo);
                                count += 1;
                                countMap.put(receiptNo, count);
                                receiptNo = receiptNo + DetailPage.splitFlag + String.format("%04d", count);
                            } else {
                                countMap.put(receiptNo, 0);
                            }
                            detailInfo.setReceiptNo(receiptNo);
                            // Only records that have a transaction date reach this point, and the
                            // list keeps the bank's order.
                            result.add(detailInfo);
                        } else {
                            throw EBExceiptionUtil
                                    .serviceException(ResManager.loadKDString("交易日期为空，无法完成银行交易。",
                                            "DetailImpl_5",
                                            "ebg-aqap-banks-gdb-dc",
                                            new Object[0]));
                        }
                    }
                }
            } else {
                log.info("银行返回 body 为空");
            }
        } else if ("242".equalsIgnoreCase(retCode) || "251".equalsIgnoreCase(retCode)) {
            // These two codes are not treated as errors, so the call returns an empty detail list.
            log.info("返回响应码{},无符合条件的交易记录", retCode);
        } else {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("本次查询返回了非正常的返回码:%S。",
                            "DetailImpl_9",
                            "ebg-aqap-banks-gdb-dc",
                            new Object[0]),
                            retCode));
        }

        // Holds the collected records, or an empty list for codes 242 and 251 or a missing Body.
        return new EBBankDetailResponse(result);
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }


    @Override
    public String getBizCode() {
        return "0024";
    }


    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询交易明细",
                "DetailImpl_7",
                "ebg-aqap-banks-gdb-dc",
                new Object[0]);
    }

    /**
     * As in the balance query: the parent's settings plus a form-encoded Content-Type header.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * True only for the http exchange protocol, compared ignoring case.
     */
    public boolean isForm() {
        String exchangeProtocol = RequestContextUtils.getExchangeProtocol();
        if ("http".equalsIgnoreCase(exchangeProtocol)) {
            return true;
        }
        return false;
    }

    /**
     * Form field key, the same one the balance query uses.
     */
    public String getFormKey() {
        return "cgb_data";
    }

}
