/*
 * Plain data holder for a district's name and code. The two-arg constructor sets both, and the
 * no-arg one leaves both null.
 */
package me.velneto.doctor.widget.wheel.model;

/**
 * 区县：名称和编码
 */
public class DistrictModel {
    private String name;
    private String code;

    public DistrictModel() {
    }

    public DistrictModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
