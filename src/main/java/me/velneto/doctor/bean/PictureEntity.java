/*
 * Serializable holder for a single picture path string, which its setter and getter store and
 * return unchanged.
 */
package me.velneto.doctor.bean;

import java.io.Serializable;

public class PictureEntity implements Serializable{

    private String qnPicPath;

    public void setQnPicPath(String qnPicPath) {
        this.qnPicPath = qnPicPath;
    }

    public String getQnPicPath() {
        return qnPicPath;
    }
}
