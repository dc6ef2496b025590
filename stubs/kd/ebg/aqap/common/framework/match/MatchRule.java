/*
 * Stand-in for the host platform's matching rules: a detail record as JSON, and a receipt number
 * derived from the account, the date and that JSON.
 */
package kd.ebg.aqap.common.framework.match;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.jdom2.Element;
import org.json.JSONObject;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element record) {
        JSONObject json = new JSONObject();
        for (Element child : record.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toString();
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        String key = accNo + "\n" + transDate + "\n" + json;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
