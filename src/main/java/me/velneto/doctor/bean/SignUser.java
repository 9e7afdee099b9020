/*
 * Holds twelve values about one signed user in a Serializable bean, with a getter and setter per
 * field that copy values in and out unchanged. Nothing links the fields together, so callers keep
 * doctorid and userid consistent themselves.
 */
package me.velneto.doctor.bean;

import java.io.Serializable;

public class SignUser implements Serializable {
    /**
     * Both id fields are int, so an unset id reads as 0, which cannot be told apart from a real id
     * of 0.
     */
    private int doctorid;
    /**
     * A stored count only; it is not derived from any other field.
     */
    private int babynum;
    private String sex;
    private String provincename;
    /**
     * Birthday and latestVacDate are plain strings, with no date parsing or format check in this
     * class.
     */
    private String birthday;
    private String name;
    private String cityname;
    private String picpath;
    private String districtname;
    private int userid;
    /**
     * Kept as a string, so leading zeros or a plus sign survive, which an int field would drop.
     */
    private String phonenum;
    private String latestVacDate;

    public int getDoctorid() {
        return this.doctorid;
    }

    public void setDoctorid(int doctorid) {
        this.doctorid = doctorid;
    }

    public int getUserid() {
        return this.userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public void setBabynum(int babynum) {
        this.babynum = babynum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setLatestVacDate(String latestVacDate) {
        this.latestVacDate = latestVacDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public String getProvincename() {
        return this.provincename;
    }

    public String getDistrictname() {
        return this.districtname;
    }

    public int getBabynum() {
        return this.babynum;
    }

    public String getSex() {
        return this.sex;
    }

    public String getCityname() {
        return this.cityname;
    }

    public String getLatestVacDate() {
        return this.latestVacDate;
    }

    public String getName() {
        return this.name;
    }

    public String getPhonenum() {
        return this.phonenum;
    }
}
