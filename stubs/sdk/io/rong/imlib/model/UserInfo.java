// Stand-in for Rong IM's io.rong.imlib.model.UserInfo: the id, name and avatar a chat shows for a user.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Unlike the UserInfo in Rong IM, this one has no getPortraitUri() and no setters, so its fields
 * never change once it is built.
 */
public class UserInfo {
    final String userId;
    final String name;
    final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
