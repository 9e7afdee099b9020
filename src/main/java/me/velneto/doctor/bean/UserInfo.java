/*
 * Holds twenty-two profile values for one user in a mutable bean, each field paired with a getter
 * and setter that store and return it unchanged. Nothing derives one field from another or
 * validates input, so callers must keep related fields in step, such as the audit code and its
 * text. It does not implement Serializable and defines no toString, so printing an instance shows
 * only the class name and hash.
 */
package me.velneto.doctor.bean;

public class UserInfo {
    /**
     * The picture fields hold path strings only; no image data is loaded or checked here.
     */
    private String licensePic;
    private String facePic;
    private String title;
    private String provincename;
    private String cityname;
    private String audittxt;
    private String hospitalname;
    private String districtname;
    private String idcPic;
    /**
     * An int code kept apart from audittxt and auditreason; setting one leaves the others
     * untouched.
     */
    private int audit;
    private String name;
    /**
     * The token and wxtoken strings are stored as given and returned verbatim by their getters.
     */
    private String token;
    private String sex;
    private String hospitaldept;
    private String titlePic;
    private String wxtoken;
    private String phonenum;
    /**
     * docid is an int while hospitalid is a String, so comparing ids across them needs a
     * conversion; an unset docid reads 0.
     */
    private int docid;
    private String hospitalid;
    private String intro;
    private String skill;
    private String auditreason;

    /**
     * Returns the id text exactly as set, or null when it was never set.
     */
    public String getHospitalid() {
        return this.hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getAuditreason() {
        return this.auditreason;
    }

    public void setAuditreason(String auditreason) {
        this.auditreason = auditreason;
    }

    /**
     * The setters accept any value, including null for strings, and have no effect on other
     * fields.
     */
    public void setDocid(int docid) {
        this.docid = docid;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHospitaldept(String hospitaldept) {
        this.hospitaldept = hospitaldept;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    /**
     * Stores the code as given; there is no range check, so any int is accepted.
     */
    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAudittxt(String audittxt) {
        this.audittxt = audittxt;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setWxtoken(String wxtoken) {
        this.wxtoken = wxtoken;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public void setIdcPic(String idcPic) {
        this.idcPic = idcPic;
    }

    public int getDocid() {
        return this.docid;
    }

    public String getLicensePic() {
        return this.licensePic;
    }

    public String getSex() {
        return this.sex;
    }

    public String getHospitaldept() {
        return this.hospitaldept;
    }

    public String getCityname() {
        return this.cityname;
    }

    public String getPhonenum() {
        return this.phonenum;
    }

    public String getTitle() {
        return this.title;
    }

    public String getFacePic() {
        return this.facePic;
    }

    public String getToken() {
        return this.token;
    }

    public String getDistrictname() {
        return this.districtname;
    }

    public String getProvincename() {
        return this.provincename;
    }

    public int getAudit() {
        return this.audit;
    }

    public String getName() {
        return this.name;
    }

    public String getAudittxt() {
        return this.audittxt;
    }

    public String getHospitalname() {
        return this.hospitalname;
    }

    public String getWxtoken() {
        return this.wxtoken;
    }

    public String getTitlePic() {
        return this.titlePic;
    }

    public String getIdcPic() {
        return this.idcPic;
    }


    /**
     * intro and skill are free text, with no length limit or trimming applied here.
     */
    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSkill() {
        return this.skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }
}
