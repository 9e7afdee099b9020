// Stand-in for Umeng share's com.umeng.socialize.shareboard.SnsPlatform: one entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /** The entry's keyword. */
    public final String mKeyword;

    public SnsPlatform(String keyword) {
        this.mKeyword = keyword;
    }
}
