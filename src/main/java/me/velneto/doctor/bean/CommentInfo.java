/*
 * Holds one comment as five mutable fields with getter and setter pairs; nothing is validated or
 * derived.
 */
package me.velneto.doctor.bean;

/**
 * Unlike the article and baby records in this package, it does not implement Serializable, so Java
 * serialization rejects an instance as it stands.
 */
public class CommentInfo {
    private String commentdate;
    private int docid;
    private String docname;
    private String content;
    private String facePic;

    public void setCommentdate(String commentdate) {
        this.commentdate = commentdate;
    }

    public void setDocid(int docid) {
        this.docid = docid;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }

    public String getCommentdate() {
        return commentdate;
    }

    public int getDocid() {
        return docid;
    }

    public String getDocname() {
        return docname;
    }

    public String getContent() {
        return content;
    }

    public String getFacePic() {
        return facePic;
    }
}
