/*
 * Plain data holder for a province: its name, code and city models, which in turn hold districts,
 * all read only through getters. Neither constructor sets code.
 */
package me.velneto.doctor.widget.wheel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：名称、编码和下属城市
 */
public class ProvinceModel {
    private String name;
    private String code;
    /**
     * Starts as an empty list, so getChildren is non-null after the no-arg constructor. The
     * two-arg constructor keeps the caller's list as given, null included.
     */
    private List<CityModel> children = new ArrayList<>();

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CityModel> getChildren() {
        return children;
    }
}
