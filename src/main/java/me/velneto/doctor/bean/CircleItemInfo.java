package me.velneto.doctor.bean;

import java.io.Serializable;

/**
 * 圈子信息. Fields are filled by name from the JSON keys. An empty instance posted on the EventBus
 * asks the circle lists to reload.
 */
public class CircleItemInfo implements Serializable {
    /**
     * Field names map to JSON keys, so renaming a field breaks the parsing of that key.
     */
    private int id;
    private String name;
    private String brief;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIcon() {
        return icon;
    }
}
