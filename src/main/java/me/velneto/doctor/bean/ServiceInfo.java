/*
 * Groups seven values for one service entry, each stored and returned unchanged through a getter
 * and setter pair with no validation. It is not Serializable, and the two int fields read 0 until
 * set.
 */
package me.velneto.doctor.bean;

public class ServiceInfo {
    private String parentName;
    private String picpath;
    private String des;
    private int userid;
    /**
     * The service time is free text; no parsing or format check happens here.
     */
    private String servicetime;
    private int yycode;
    private String servicename;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getYycode() {
        return yycode;
    }

    public void setYycode(int yycode) {
        this.yycode = yycode;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    /**
     * Returns the stored path as is, or null if setPicpath was never called.
     */
    public String getPicpath() {

        return picpath;
    }

    public String getDes() {
        return des;
    }

    public int getUserid() {
        return userid;
    }

    public String getServicetime() {
        return servicetime;
    }
}
