/*
 * Handler that the download thread messages, bound to the thread that constructs the
 * UpdateManager. MSG_PROGRESS copies the owner's progress field into its progress dialog,
 * MSG_DOWNLOAD_COMPLETE asks the owner to launch the APK installer, and other codes are ignored.
 */
package me.velneto.doctor.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
        final UpdateManager owner;

    UpdateHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
            switch (msg.what) {
                case UpdateManager.MSG_PROGRESS: // 下载进度
                owner.progressDialog.setProgress(owner.progress);
                    break;
                case UpdateManager.MSG_DOWNLOAD_COMPLETE: // 下载完成
                owner.installApk();
                    break;
                default:
                    break;
            }
        }
    }
