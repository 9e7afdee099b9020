/*
 * Reads an account's id and three amounts from a JSON object once, in the constructor; there are
 * no setters, so the values stay fixed afterwards.
 */
package me.velneto.doctor.bean;

import org.json.JSONObject;

/**
 * 用户账户信息基类<br>
 */
public class Balance implements Identifiable {
    private long id;
    /**
     * 累计
     */
    private double wpayamt;
    /**
     * 未结算
     */
    private double hpayamt;
    /**
     * 可体现金额
     */
    private double balamt;

    public Balance(JSONObject instance) {
        if (instance != null) {
            id = instance.optLong("id", 0);
            // optDouble with no fallback gives NaN for a missing or non-numeric key, while a
            // missing id gives 0; a null object leaves every field at 0.
            wpayamt = instance.optDouble("wpayamt");
            hpayamt = instance.optDouble("hpayamt");
            balamt = instance.optDouble("balamt");
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    public double getWpayamt() {
        return wpayamt;
    }

    public double getHpayamt() {
        return hpayamt;
    }

    public double getBalamt() {
        return balamt;
    }
}
