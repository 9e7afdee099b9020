// Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity (the Weibo callback screen): the share stand-in hands a sent Weibo share on to it, as Weibo's app would; it reports the share to the app's listeners and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.handOnDone();
        finish();
    }
}
