/*
 * Root of the operators XML document, with every operator element listed inline. It also finds a
 * single operator by its mcc and mnc pair.
 */
package com.zalnovia.mkios.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "operators", strict = false)
public class OperatorList implements Serializable {
    @ElementList(name = "operator", inline = true)
    private List<Operator> operators = new ArrayList<>();

    public List<Operator> getOperators() {
        return operators;
    }

    public Operator getOperator(String mcc, String mnc) {
        Operator result = null;
        // Null or empty codes return null without a search. Otherwise the first operator whose mcc
        // and mnc both match exactly is returned, or null if none does.
        if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
            for (Operator operator : operators) {
                if (mcc.equals(operator.getMcc()) && mnc.equals(operator.getMnc())) {
                    result = operator;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "OperatorList" +
            "{operators=" + operators +
            '}';
    }
}
