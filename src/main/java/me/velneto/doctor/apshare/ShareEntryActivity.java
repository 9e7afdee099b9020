/*
 * Activity that adds nothing to the Umeng ShareCallbackActivity and inherits all its behaviour.
 */
package me.velneto.doctor.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
