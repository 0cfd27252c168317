/*
 * Describes one operator web request read by Simple XML. It has a required url attribute and
 * optional child elements. These hold templates for the msisdn, the balance and the internet
 * balance, plus expiry date elements for balance and internet. Operator scans a list of these to
 * pick expiry formats and to tell whether internet data is offered. The request URL can be pointed
 * at another host through a system property, which is read on every call.
 */
package com.zalnovia.mkios.domain;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "request")
public class WebRequest implements Serializable {
    @Attribute(name = "url")
    private String requestUrl;

    @Element(name = "msisdn", required = false)
    private String msisdnTemplate;

    @Element(name = "balance", required = false)
    private String balanceTemplate;

    @Element(name = "expire_date", required = false)
    private WebExpireDate expireDate;

    @Element(name = "internet_balance", required = false)
    private String internetBalanceTemplate;

    @Element(name = "internet_expire", required = false)
    private WebExpireDate internetExpire;

    /**
     * The operator's page, or the same path on the host that the system property mkios.server.url
     * names.
     */
    public String getRequestUrl() {
        // The pattern matches the scheme and everything up to the first slash after it, port
        // included. The path and query that follow are kept. A URL that does not start with http
        // or https is returned unchanged.
        String server = System.getProperty("mkios.server.url");
        return server == null ? requestUrl : requestUrl.replaceFirst("^https?://[^/]+", server);
    }

    public String getMsisdnTemplate() {
        return msisdnTemplate;
    }

    public String getBalanceTemplate() {
        return balanceTemplate;
    }

    public WebExpireDate getExpireDate() {
        return expireDate;
    }

    public String getInternetBalanceTemplate() {
        return internetBalanceTemplate;
    }

    public WebExpireDate getInternetExpire() {
        return internetExpire;
    }

    @Override
    public String toString() {
        // Prints the stored requestUrl, not the result of getRequestUrl, so any host override does
        // not show here.
        return "WebRequest" +
            "{requestUrl='" + requestUrl + '\'' +
            ", msisdnTemplate='" + msisdnTemplate + '\'' +
            ", balanceTemplate='" + balanceTemplate + '\'' +
            ", expireDateTemplate='" + expireDate + '\'' +
            ", internetBalanceTemplate='" + internetBalanceTemplate + '\'' +
            ", internetExpireTemplate='" + internetExpire + '\'' +
            '}';
    }
}
