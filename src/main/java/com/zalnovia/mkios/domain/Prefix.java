/*
 * One prefix element whose text content Simple XML reads into prefix; the setter lets code build
 * or change one by hand.
 */
package com.zalnovia.mkios.domain;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "prefix")
public class Prefix implements Serializable {
    @Text
    protected String prefix;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
