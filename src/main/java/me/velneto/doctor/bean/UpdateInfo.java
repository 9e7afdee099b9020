/*
 * Carries six values about an available app version, set and read through plain accessors with no
 * checks; it is not Serializable.
 */
package me.velneto.doctor.bean;

public class UpdateInfo {
    /**
     * Both ver and vercode are strings, so any version ordering must be done by the caller, not
     * here.
     */
    private String ver ;
    private String upaddress ;
    private int vertype ;
    private String remark;
    private String vercode;
    /**
     * An int rather than a boolean; what each value means is left to the code that reads it.
     */
    private int isforceupdate ;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setUpaddress(String upaddress) {
        this.upaddress = upaddress;
    }

    public void setVertype(int vertype) {
        this.vertype = vertype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public void setIsforceupdate(int isforceupdate) {
        this.isforceupdate = isforceupdate;
    }

    public String getVer() {
        return ver;
    }

    public String getUpaddress() {
        return upaddress;
    }

    public int getVertype() {
        return vertype;
    }

    public String getRemark() {
        return remark;
    }

    public String getVercode() {
        return vercode;
    }

    public int getIsforceupdate() {
        return isforceupdate;
    }
}
