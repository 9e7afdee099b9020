/*
 * Unsettled income row. JsonHelper reads keys spelled exactly like these lower-case field names.
 */
package me.velneto.doctor.bean;

/**
 * 未结收入 (GetDocAccIncome).
 */
public class UnSettlement {
    private String servicedate;
    private String username;
    private String servicename;
    private double inamt;

    public String getServicedate() {
        return servicedate;
    }

    public String getUsername() {
        return username;
    }

    public String getServicename() {
        return servicename;
    }

    public double getInamt() {
        return inamt;
    }
}
