package me.velneto.doctor.bean;

import java.io.Serializable;

/**
 * 可通过ID区分对象的基类.<br>
 * 
 */
public interface Identifiable extends Serializable {
    /**
     * 返回对象ID.
     * 
     * @return Long
     */
    public Long getId();
}
