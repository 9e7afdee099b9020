/*
 * Holds one consultation's detail. JsonHelper fills the private fields by their exact names, and
 * only getters are exposed.
 */
package me.velneto.doctor.bean;

import java.util.List;

/**
 * 在线咨询详情 (data.consult). time is in epoch milliseconds; pictures are image URLs.
 */
public class OnlineAdvisoryDetail {
    private String name;
    private String sex;
    private long time;
    private String question;
    private int replyCount;
    /**
     * Null when the key is absent. An absent time or replyCount stays 0.
     */
    private List<String> pictures;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public long getTime() {
        return time;
    }

    public String getQuestion() {
        return question;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public List<String> getPictures() {
        return pictures;
    }
}
