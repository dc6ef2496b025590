/*
 * Stand-in for the host platform's connection to a bank: an HTTP POST with java.net's client, the
 * body and the reply in the request's charset.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private final HttpRequest.Builder request;

    public ConnectionFactory(String url) {
        request = HttpRequest.newBuilder(URI.create(url));
    }

    public void setHttpHeader(String name, String value) {
        request.setHeader(name, value);
    }

    /**
     * Posts the message, as the form field formKey when one is given, and returns the reply.
     */
    public String send(String message, String formKey) {
        Charset charset = Charset.forName(RequestContextUtils.getCharset());
        String body = formKey == null ? message : formKey + "=" + URLEncoder.encode(message, charset);
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(
                    request.POST(HttpRequest.BodyPublishers.ofString(body, charset)).build(),
                    HttpResponse.BodyHandlers.ofString(charset));
            return response.body();
        } catch (IOException | InterruptedException e) {
            throw EBExceiptionUtil.serviceException("Bank connection failed: " + e, e);
        }
    }
}
