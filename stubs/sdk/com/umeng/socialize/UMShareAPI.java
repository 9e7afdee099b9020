// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The stand-in's platforms answer inside the app (ShareAction), so no platform result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
