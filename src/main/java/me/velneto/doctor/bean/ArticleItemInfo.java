/*
 * Carries one article record as plain mutable fields, each with a getter and setter, and holds no
 * logic beyond storing and returning values. Because it is Serializable, the whole record, picture
 * list included, is written out as one unit. No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and adding or renaming a field makes previously serialized
 * copies unreadable.
 */
package me.velneto.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleItemInfo implements Serializable{
    private String docsex;
    private int docid;
    private String publishDate;//发布时间
    private int community;//所属社区ID
    private String content;
    private String facePic;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made through either side shows up in this object. Serialization succeeds only if
     * the list and each PictureEntity in it are serializable.
     */
    private List<PictureEntity> pictures;
    private int viewnum;//浏览量
	private int hotnum;//热度
	private int dianzan;//点赞量
	private String name;//文章名字
	private int id;//文章ID
	/**
	 * Setters accept any int without checking, so a value outside 0 and 1 is kept as given. A
	 * record whose favor and status were never set reads 0 for both, which by the stated codes
	 * means not favored and not valid.
	 */
	private int favor;// 是否收藏 0否，1是
    private String docname;//用户名称
    private int status;//是否有效 0 无效、 1 有效
    private int commentnum;//评论数量

    public int getFavor() {
		return favor;
	}

	public void setFavor(int favor) {
		this.favor = favor;
	}

	public void setDocsex(String docsex) {
        this.docsex = docsex;
    }
    public void setDocid(int docid) {
        this.docid = docid;
    }
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
    public void setCommunity(int community) {
        this.community = community;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setFacePic(String facePic) {
        this.facePic = facePic;
    }
    public void setPictures(List<PictureEntity> pictures) {
        this.pictures = pictures;
    }
    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }
    public void setHotnum(int hotnum) {
        this.hotnum = hotnum;
    }
    public void setDianzan(int dianzan) {
        this.dianzan = dianzan;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setDocname(String docname) {
		this.docname = docname;
	}
    public void setStatus(int status) {
		this.status = status;
	}
    public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
    public String getDocsex() {
        return docsex;
    }
    public int getDocid() {
        return docid;
    }
    public String getPublishDate() {
        return publishDate;
    }
    public int getCommunity() {
        return community;
    }
    public String getContent() {
        return content;
    }
    public String getFacePic() {
        return facePic;
    }
    public List<PictureEntity> getPictures() {
        return pictures;
    }
    public int getViewnum() {
        return viewnum;
    }
    public int getHotnum() {
        return hotnum;
    }
    public int getDianzan() {
        return dianzan;
    }
    public String getName() {
        return name;
    }
    public int getId() {
        return id;
    }
    public String getDocname() {
		return docname;
	}
    public int getStatus() {
		return status;
	}
    public int getCommentnum() {
		return commentnum;
	}
}
