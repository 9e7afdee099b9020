/*
 * One row of the online consultation list, filled by JsonHelper field by field. Missing keys leave
 * the numbers at 0 and the strings null.
 */
package me.velneto.doctor.bean;

/**
 * 在线咨询列表的一项. time is in epoch milliseconds.
 */
public class OnlineConsult {
    private int id;
    private String question;
    private String name;
    private long time;
    private String avatar;
    private int replyCount;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
