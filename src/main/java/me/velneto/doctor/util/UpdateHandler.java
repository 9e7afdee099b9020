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
                case 1: // 下载进度
                owner.progressDialog.setProgress(owner.progress);
                    break;
                case 2: // 下载完成
                owner.installApk();
                    break;
                default:
                    break;
            }
        }
    }
