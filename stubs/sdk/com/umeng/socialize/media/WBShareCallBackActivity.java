// Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity (the Weibo callback screen): no platform calls back here, so it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
