package me.velneto.doctor.bean;

/**
 * 在线咨询的一条回复. time is in epoch milliseconds; picPath is empty when the reply has no picture.
 */
public class OnlineReply {
    private String name;
    private String content;
    private long time;
    private String avatar;
    /**
     * Check for an empty value before loading a picture, since empty means the reply has none.
     */
    private String picPath;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPicPath() {
        return picPath;
    }
}
