// Stand-in for Umeng share's obfuscated com.umeng.socialize.shareboard.a_2: one entry of the share board.
package com.umeng.socialize.shareboard;

public class a_2 {
    /** The entry's keyword. */
    public final String a;

    public a_2(String keyword) {
        this.a = keyword;
    }
}
