// Stand-in for Rong IM's conversation screen: opened by rong://<package>/conversation/private?targetId=...&title=...
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imlib.model.UserInfo;

public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String targetId = getIntent().getData().getQueryParameter("targetId");
        String title = getIntent().getData().getQueryParameter("title");
        UserInfo target = TextUtils.isEmpty(targetId) ? null : RongIM.getInstance().findUserInfo(targetId);
        RongIM.getInstance().read(targetId);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        layout.addView(titleView);
        TextView targetView = new TextView(this);
        targetView.setText(target != null ? target.getName() : targetId);
        layout.addView(targetView);
        setContentView(layout);
    }
}
