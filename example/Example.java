/*
 * Does the host's part for one query against the bank: loads the host's settings from
 * stubs/host.properties, builds the account and the request from the arguments, runs the plug-in
 * and prints every field it set.
 *   balance <accNo> <currency>
 *   detail <accNo> <from yyyy-MM-dd> <to yyyy-MM-dd> <currency>
 */

import java.io.FileReader;
import java.io.Reader;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import kd.ebg.aqap.banks.gdb.dc.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.gdb.dc.service.detail.DetailImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class Example {
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader in = new FileReader("stubs/host.properties")) {
            settings.load(in);
        }
        settings.forEach((name, value) -> System.getProperties().putIfAbsent(name, value));
        BankAcnt acnt = new BankAcnt(args[1], "Example account", "GDB", "gdb_dc", "example-login");
        try {
            List<?> infos;
            if ("balance".equals(args[0])) {
                infos = new BalanceImpl().balance(new BankBalanceRequest(acnt, args[2])).getBalances();
            } else {
                BankDetailRequest request = new BankDetailRequest(acnt, args[4], LocalDate.parse(args[2]), LocalDate.parse(args[3]));
                DetailImpl detail = new DetailImpl();
                if (!detail.match(request)) {
                    throw new IllegalStateException("No detail query of this bank matches the request.");
                }
                infos = detail.doBiz(request).getDetails();
            }
            infos.forEach(System.out::println);
        } catch (EBServiceException e) {
            System.out.println(e.getMessage());
        }
    }
}
