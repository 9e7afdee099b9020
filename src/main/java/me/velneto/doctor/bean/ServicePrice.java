/*
 * Describes one priced service and exposes its id through the Identifiable contract, so code that
 * works with that interface can key entries by serviceid.
 */
package me.velneto.doctor.bean;

public class ServicePrice implements Identifiable {

    private String servicename;
    private float price;
    private String picpath;
    private String servicedis;
    private long serviceid;


    @Override
    public Long getId() {
        // The primitive long is autoboxed to a Long, so this never returns null; for serviceid 42,
        // both getId and getServiceid yield 42.
        return serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getServicedis() {
        return servicedis;
    }

    public void setServicedis(String servicedis) {
        this.servicedis = servicedis;
    }

    public long getServiceid() {
        return serviceid;
    }

    public void setServiceid(long serviceid) {
        this.serviceid = serviceid;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }
}
