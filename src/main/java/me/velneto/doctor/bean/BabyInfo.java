/*
 * Holds a child's profile and its list of vaccination records as mutable fields with plain
 * accessors, and is serialized together with that list.
 */
package me.velneto.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class BabyInfo implements Serializable {
    private int babyid;
    /**
     * Stored as a plain int with no check; a profile that was never filled in reads 0 here.
     */
    private int doctorid;//签约医生
    /**
     * The setter keeps the caller's list itself, so later edits to that list are visible through
     * getVacRecords, and a null is stored as given.
     */
    private List<VacRecordsEntity> VacRecords;
    private String babyname;
    private String  babysex;
    private String babypicpath;
    private String hospitalname;
    private String babybirthday;

    public void setBabyid(int babyid) {
        this.babyid = babyid;
    }

    public void setVacRecords(List<VacRecordsEntity> VacRecords) {
        this.VacRecords = VacRecords;
    }

    public void setDoctorid(int doctorid) {
        this.doctorid = doctorid;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public void setBabysex(String babysex) {
        this.babysex = babysex;
    }

    public void setBabypicpath(String babypicpath) {
        this.babypicpath = babypicpath;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setBabybirthday(String babybirthday) {
        this.babybirthday = babybirthday;
    }

    public int getBabyid() {
        return babyid;
    }

    public List<VacRecordsEntity> getVacRecords() {
        return VacRecords;
    }

    public int getDoctorid() {
        return doctorid;
    }

    public String getBabyname() {
        return babyname;
    }

    public String getBabysex() {
        return babysex;
    }

    public String getBabypicpath() {
        return babypicpath;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public String getBabybirthday() {
        return babybirthday;
    }

    /**
     * A non-static inner class, so each record holds a hidden reference to a BabyInfo and must be
     * created as outerInstance.new VacRecordsEntity(). Serializing a record on its own also writes
     * out that enclosing BabyInfo, along with its whole record list.
     */
    public class VacRecordsEntity implements Serializable {
        private String actdate;
        private String vacname;

        public void setVacname(String vacname) {
            this.vacname = vacname;
        }

        public void setActdate(String actdate) {
            this.actdate = actdate;
        }

        public String getVacname() {
            return vacname;
        }

        public String getActdate() {
            return actdate;
        }
    }


}
