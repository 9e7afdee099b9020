/*
 * Share callback activity that inherits all its behavior from the library base class and adds
 * none.
 */
package me.velneto.doctor;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
