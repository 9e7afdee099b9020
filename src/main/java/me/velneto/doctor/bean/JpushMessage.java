/*
 * Holds nine values for one push message as plain fields, each read and written through its own
 * getter and setter with no checks, conversion or links between fields. It is Serializable, so an
 * instance can be passed whole wherever Java serialization is used, and every field goes with it.
 */
package me.velneto.doctor.bean;

import java.io.Serializable;

public class JpushMessage implements Serializable {
    /**
     * The explicit no-argument constructor leaves every String field null and both int fields 0
     * until the setters fill them.
     */
    public JpushMessage() {
    }

    /**
     * Kept as text rather than boolean, like isread, so callers must compare the string values
     * themselves.
     */
    private String ishandled;
    private String stitle;
    private String isread;
    private String extra;
    private int mid;
    private String alias;
    private String sdes;
    private String pushdate;
    private int ntype;

    public String getIshandled() {
        return this.ishandled;
    }

    public void setIshandled(String ishandled) {
        this.ishandled = ishandled;
    }

    public void setStitle(String stitle) {
        this.stitle = stitle;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setSdes(String sdes) {
        this.sdes = sdes;
    }

    public void setPushdate(String pushdate) {
        this.pushdate = pushdate;
    }

    public void setNtype(int ntype) {
        this.ntype = ntype;
    }

    public String getStitle() {
        return this.stitle;
    }

    public String getIsread() {
        return this.isread;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getMid() {
        return this.mid;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getSdes() {
        return this.sdes;
    }

    public String getPushdate() {
        return this.pushdate;
    }

    public int getNtype() {
        return this.ntype;
    }
}
