/*
 * Stand-in for the bank's direct-connect front end, not the bank's code: an HTTP server on this
 * machine that answers the plug-in's queries from the accounts in a data file (accounts.xml).
 * Settings: bank.port (8421), bank.charset (GBK), bank.data (stubs/bank/accounts.xml).
 */
package bank;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Path;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class BankFrontEnd {
    private static final String FORM_KEY = "cgb_data=";

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.getInteger("bank.port", 8421),
                Charset.forName(System.getProperty("bank.charset", "GBK")),
                Path.of(System.getProperty("bank.data", "stubs/bank/accounts.xml")));
        System.out.println("Bank stand-in listening on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Charset charset, Path data) throws IOException, JDOMException {
        Element bank = new SAXBuilder().build(data.toFile()).getRootElement();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), charset);
            if (request.startsWith(FORM_KEY)) {
                request = URLDecoder.decode(request.substring(FORM_KEY.length()), charset);
            }
            byte[] reply;
            try {
                reply = answer(bank, request, charset).getBytes(charset);
            } catch (JDOMException e) {
                reply = e.toString().getBytes(charset);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset.name());
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    static String answer(Element bank, String request, Charset charset) throws JDOMException, IOException {
        Element message = new SAXBuilder().build(new StringReader(request)).getRootElement().getChild("Message");
        Element query = message.getChild("Body");
        String accNo = query.getChildText("account");
        Element account = bank.getChildren("account").stream()
                .filter(a -> a.getAttributeValue("no").equals(accNo)).findFirst().orElse(null);
        Element body = new Element("Body");
        String retCode = "000";
        String tranCode = message.getChild("commHead").getChildText("tranCode");
        if (account == null) {
            retCode = "101";
        } else if ("0001".equals(tranCode)) {
            add(body, "account", accNo);
            for (String name : new String[] {"balSign", "balance", "freeze", "toBalance"}) {
                if (account.getAttribute(name) != null) {
                    add(body, name, account.getAttributeValue(name));
                }
            }
        } else if ("0054".equals(tranCode)) {
            Element records = add(body, "records", null);
            account.getChildren("deposit").forEach(deposit -> records.addContent(record(deposit)));
            add(body, "totalCount", String.valueOf(records.getContentSize()));
        } else if ("0024".equals(tranCode)) {
            String begin = query.getChildText("beginDate");
            String end = query.getChildText("endDate");
            add(body, "account", accNo);
            Element records = add(body, "records", null);
            for (Element transaction : account.getChildren("transaction")) {
                String dealDate = transaction.getAttributeValue("dealDate");
                if (dealDate.compareTo(begin) >= 0 && dealDate.compareTo(end) <= 0) {
                    records.addContent(record(transaction));
                }
            }
            add(body, "totalNum", String.valueOf(records.getContentSize()));
            if (records.getContentSize() == 0) {
                retCode = "242";
            }
        } else {
            retCode = "102";
        }
        Element commHead = message.getChild("commHead").clone();
        add(commHead, "retCode", retCode);
        Element reply = new Element("BEDC");
        add(reply, "Message", null).addContent(commHead).addContent(body);
        return new XMLOutputter(Format.getCompactFormat().setEncoding(charset.name())).outputString(new Document(reply));
    }

    private static Element record(Element data) {
        Element record = new Element("record");
        for (Attribute attribute : data.getAttributes()) {
            add(record, attribute.getName(), attribute.getValue());
        }
        return record;
    }

    private static Element add(Element parent, String name, String text) {
        Element child = new Element(name).setText(text);
        parent.addContent(child);
        return child;
    }
}
