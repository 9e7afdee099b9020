// Stand-in for appcompat-v7's android.support.v7.app.AlertDialog: its Builder is the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    /**
     * create() gives the framework's AlertDialog, not appcompat's.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
