/*
 * Expiry date element of a web request, with a required template attribute and an optional format
 * attribute. Because strict is false, any other attributes or child elements are ignored rather
 * than causing a failure.
 */
package com.zalnovia.mkios.domain;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class WebExpireDate implements Serializable {

    @Attribute(name = "template")
    private String expireDateTemplate;
    /**
     * Left null when the format attribute is absent, and Operator.getDateFormat passes that null
     * on unchanged.
     */
    @Attribute(name = "format", required = false)
    private String expireFormat;

    public String getTemplate() {
        return expireDateTemplate;
    }

    public String getExpireFormat() {
        return expireFormat;
    }

    @Override
    public String toString() {
        return "WebExpireDate" +
            "{expireDateTemplate='" + expireDateTemplate + '\'' +
            ", expireFormat='" + expireFormat + '\'' +
            '}';
    }
}
