/*
 * Withdrawal record filled by JsonHelper by field name. date keeps the server's text, unparsed.
 */
package me.velneto.doctor.bean;

/**
 * 提现记录 (GetDocWDCash).
 */
public class Settlement {
    private String date;
    private String name;
    private String account;
    private double money;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public double getMoney() {
        return money;
    }
}
