/*
 * Carries ten values for one knowledge item in a mutable holder. Each field has a matching getter
 * and setter that store and return the value unchanged. Unlike several of the other beans, it does
 * not implement Serializable.
 */
package me.velneto.doctor.bean;

public class KnowledgeItemInfo {

    private int id;
    private String title;
    private String source;
    /**
     * The date is held as a string exactly as set; nothing here parses or checks its format, so
     * any comparison or formatting is left to callers.
     */
    private String createdate;
    private String label;
    private String opt;
    /**
     * An int, so it reads 0 until setClassid is called.
     */
    private int classid;
    private String detailpath;
    private String picpath;
    private int viewnum;

    /**
     * Returns the count as stored; nothing here increments it, so it changes only when setViewnum
     * is called.
     */
    public int getViewnum() {
        return viewnum;
    }

    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getDetailpath() {
        return detailpath;
    }

    public void setDetailpath(String detailpath) {
        this.detailpath = detailpath;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicpath() {
        return picpath;
    }

    public int getClassid() {
        return classid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }
}
