package com.zalnovia.mkios.domain.ussd;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One denomination of raw/nominals.xml: the label shown and the value put into USSD commands.
 */
@Root(name = "nominal", strict = false)
public class Nominal implements Serializable {

    /**
     * strict = false lets the XML carry other attributes and elements, which are ignored.
     */
    @Attribute(name = "name")
    private String name;
    @Attribute(name = "value")
    private Integer value;

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Returns the label, so a list that shows items by toString displays the name and not the
     * value.
     */
    @Override
    public String toString() {
        return name;
    }
}
