/*
 * Plain data holder for a city: its name, code and district models, read only through getters.
 * Neither constructor sets code, so it stays null after either one.
 */
package me.velneto.doctor.widget.wheel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市：名称、编码和下属区县
 */
public class CityModel {
    private String name;
    private String code;
    /**
     * Starts as an empty list, so getChildren is non-null after the no-arg constructor. The
     * two-arg constructor keeps the caller's list as given, null included.
     */
    private List<DistrictModel> children = new ArrayList<>();

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<DistrictModel> getChildren() {
        return children;
    }
}
