/*
 * Queries an account's balance from the bank. pack builds an XML request message, and parse turns
 * the bank's reply into a single BalanceInfo. Both methods check whether the account is configured
 * with the "fixed" account type: pack uses it to pick the transaction code, and parse uses it to
 * pick the reading branch, so both must agree on the same BankAcntPropertyConfig lookup. The
 * connection sends form-encoded posts, and isForm and getFormKey report whether the message goes
 * out as a form field and under which key.
 */
package kd.ebg.aqap.banks.gdb.dc.service.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.dc.util.CurrencyCodeEnum;
import kd.ebg.aqap.banks.gdb.dc.util.Packer;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(BalanceImpl.class);

    /**
     * Builds the request from a root and a Message node made by Packer, with a new sequence number
     * for every call. The Body holds only the account number, and the result is serialized in the
     * request context's charset.
     */
    @Override
    public String pack(BankBalanceRequest request) {
        Element root = Packer.createRootNode();
        // Default transaction code. It is replaced by 0054 only when the account's configured type
        // equals "fixed", ignoring case.
        String transCode = "0001";
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))) {
            transCode = "0054";
        }
        Element message = Packer.createMessageNode(root, transCode, Packer.getSeqNo());
        Element body = JDomUtils.addChild(message, "Body");
        JDomUtils.addChild(body, "account", request.getAcnt().getAccNo());

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Only a retCode of 000 under Message/commHead is parsed; any other code throws a service
     * exception carrying the tip text for that code. On 000, a missing Body throws. Fixed accounts
     * are then read by parseFixedBalance, and all other accounts from flat Body fields.
     */
    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        Element message = JDomUtils.getChildElement(root, "Message");
        Element commHead = JDomUtils.getChildElement(message, "commHead");
        String retCode = JDomUtils.getChildText(commHead, "retCode");
        Element body = JDomUtils.getChildElement(message, "Body");
        if ("000".equalsIgnoreCase(retCode)) {
            if (null == body) {
                throw EBExceiptionUtil.serviceException(
                        ResManager.loadKDString("银行返回 body 为空。",
                                "BalanceImpl_0",
                                "ebg-aqap-banks-gdb-dc",
                                new Object[0]));
            }
            // 如果是定期账户查询，解析逻辑不一致
            if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))) {
                return parseFixedBalance(request, body);
            }
            String account = JDomUtils.getChildText(body, "account");
            String balSign = JDomUtils.getChildText(body, "balSign");
            String balance = JDomUtils.getChildText(body, "balance");
            String freeze = JDomUtils.getChildText(body, "freeze");
            String toBalance = JDomUtils.getChildText(body, "toBalance");
            BalanceInfo balanceInfo = new BalanceInfo();
            setBankAcnt(balanceInfo, request.getBankAcntList(), account);
            // Running total used as the current balance when the bank sends no toBalance: the
            // signed balance plus freeze. Example: balSign "-", balance "100.50", freeze "20.00"
            // and no toBalance give an available balance of -100.50 and a current balance of
            // -80.50.
            BigDecimal bal = new BigDecimal("0.00");
            // balSign is prefixed to the balance text before parsing, so it must be a sign
            // BigDecimal accepts, such as "-" or "+". When balSign is empty, the balance text is
            // parsed as it stands.
            if (!StringUtils.isEmpty(balSign)) {
                balanceInfo.setAvailableBalance(new BigDecimal(balSign + balance));
                bal = bal.add(new BigDecimal(balSign + balance));
            } else {
                balanceInfo.setAvailableBalance(new BigDecimal(balance));
                bal = bal.add(new BigDecimal(balance));
            }
            // The freeze text is added without balSign. An empty freeze leaves both the total and
            // the freeze balance unset.
            if (!StringUtils.isEmpty(freeze)) {
                bal = bal.add(new BigDecimal(freeze));
                balanceInfo.setFreezeBalance(new BigDecimal(freeze));
            }
            // A toBalance sent by the bank always takes precedence over the computed total.
            if (!StringUtils.isEmpty(toBalance)) {
                balanceInfo.setCurrentBalance(new BigDecimal(toBalance));
            } else {
                balanceInfo.setCurrentBalance(bal);
            }
            balanceInfo.setBankCurrency(request.getBankCurrency());
            // The balance time is the local time of parsing, not a time read from the reply.
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
            bankBalanceResponse.setBalances(Lists.newArrayList(balanceInfo));
            return bankBalanceResponse;
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(retCode, ""));
        }
    }

    /**
     * Reads a fixed-account reply whose Body holds a records list. A record counts only if its
     * currencyType, mapped to an alphabetic code by CurrencyCodeEnum, equals the request's bank
     * currency (ignoring case). Matching records have balance summed into the current balance and
     * okBalance summed into the available balance; empty texts count as zero. A missing records
     * element throws. Example: two matching records with balance 1000 and 500 give a current
     * balance of 1500.
     */
    public EBBankBalanceResponse parseFixedBalance(BankBalanceRequest request, Element body) {
        BankAcnt bankAcnt = request.getAcnt();
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(bankAcnt);
        // 记录数
        String totalCount = JDomUtils.getChildText(body, "totalCount");
        // 币种
        String bankCurrency = request.getBankCurrency();
        // 获取records元素对象
        Element records = JDomUtils.getChildElement(body, "records");
        if (records == null) {
            throw EBExceiptionUtil.serviceException(
                    ResManager.loadKDString("银行没有返回余额记录。", "BalanceImpl_5", "ebg-aqap-banks-gdb-dc", new Object[0]));
        }
        List<Element> recordList = records.getChildren("record");
        BigDecimal totalAvailableBalance = new BigDecimal("0.00");
        BigDecimal totalBalance = new BigDecimal("0.00");
        if (recordList != null && recordList.size() > 0) {
            for (Element record : recordList) {
                String currency = CurrencyCodeEnum.toAlphaCode(JDomUtils.getChildText(record, "currencyType"));
                String balanceStr = JDomUtils.getChildText(record, "balance");
                String okBalanceStr = JDomUtils.getChildText(record, "okBalance");
                String badBalance = JDomUtils.getChildText(record, "badBalance");
                if (bankCurrency.equalsIgnoreCase(currency)) {
                    // 可能返回空串，当做0计算
                    if (StringUtils.isNotEmpty(balanceStr)) {
                        BigDecimal balance = new BigDecimal(balanceStr);
                        totalBalance = totalBalance.add(balance);
                    }
                    // 可能返回空串，当做0计算
                    if (StringUtils.isNotEmpty(okBalanceStr)) {
                        BigDecimal availableBalance = new BigDecimal(okBalanceStr);
                        totalAvailableBalance = totalAvailableBalance.add(availableBalance);
                    }
                }
            }
        }
        // A sum of exactly zero, including the case where no record matched, leaves that field
        // unset instead of setting it to zero.
        if (totalAvailableBalance.compareTo(BigDecimal.ZERO) != 0) {
            balanceInfo.setAvailableBalance(totalAvailableBalance);
        }
        if (totalBalance.compareTo(BigDecimal.ZERO) != 0) {
            balanceInfo.setCurrentBalance(totalBalance);
        }
        balanceInfo.setBankCurrency(bankCurrency);
        balanceInfo.setBalanceDateTime(LocalDateTime.now());
        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setBalances(Lists.newArrayList(balanceInfo));
        return bankBalanceResponse;
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        return "0001";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询当日余额",
                "BalanceImpl_6",
                "ebg-aqap-banks-gdb-dc",
                new Object[0]);
    }

    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        return doBiz(request);
    }

    /**
     * Keeps the parent's connection settings and adds a form-encoded Content-Type header for every
     * call.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * True only when the context's exchange protocol is "http", ignoring case. Any other value,
     * including none, gives false.
     */
    public boolean isForm() {
        String exchangeProtocol = RequestContextUtils.getExchangeProtocol();
        if ("http".equalsIgnoreCase(exchangeProtocol)) {
            return true;
        }
        return false;
    }

    public String getFormKey() {
        return "cgb_data";
    }
}
