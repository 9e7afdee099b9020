/*
 * Holds one hospital search result as mutable fields with plain getters and setters; nothing is
 * computed, parsed or checked. Province, city and district each come as an int id paired with a
 * name. When never set, the id fields read 0 and the text fields read null. Unlike several other
 * records in this package, the class is not Serializable.
 */
package me.velneto.doctor.bean;

public class HospitalSearchInfo {
    private String address;
    private int cityid;
    private String cityname;
    /**
     * dis and distince are two separate String fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private String dis;
    private String distince;
    private int districtid;
    private String districtname;
    private int id;
    private String intro;
    private String name;
    /**
     * nx and ny are stored as doubles with no range check, and an unset value reads 0.0.
     */
    private double nx;
    private double ny;
    /**
     * pic and picpath below are independent fields, each with its own getter and setter.
     */
    private String pic;

    public String getDistince() {
        return distince;
    }

    public void setDistince(String distince) {
        this.distince = distince;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Fields declared after the methods behave the same as those at the top, since declaration
     * order has no effect on the accessors.
     */
    private String picpath;
    private int provinceid;
    private String provincename;
    /**
     * sgrade is kept as a String, so any ordering on it is textual rather than numeric.
     */
    private String sgrade;
    private String telphone;
    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
    public void setNx(double nx) {
        this.nx = nx;
    }
    public void setCityid(int cityid) {
        this.cityid = cityid;
    }
    public void setNy(double ny) {
        this.ny = ny;
    }
    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }
    public void setDis(String dis) {
        this.dis = dis;
    }
    public void setDistrictid(int districtid) {
        this.districtid = districtid;
    }
    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }
    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }
    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSgrade(String sgrade) {
        this.sgrade = sgrade;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getPicpath() {
        return picpath;
    }
    public String getAddress() {
        return address;
    }
    public String getCityname() {
        return cityname;
    }
    public double getNx() {
        return nx;
    }
    public int getCityid() {
        return cityid;
    }
    public double getNy() {
        return ny;
    }
    public int getProvinceid() {
        return provinceid;
    }
    public String getDis() {
        return dis;
    }
    public int getDistrictid() {
        return districtid;
    }
    public String getProvincename() {
        return provincename;
    }
    public String getDistrictname() {
        return districtname;
    }
    public String getTelphone() {
        return telphone;
    }
    public String getIntro() {
        return intro;
    }
    public String getName() {
        return name;
    }
    public String getSgrade() {
        return sgrade;
    }
    public int getId() {
        return id;
    }
}
