/*
 * Compares the server's update record with the installed version code, prompts the user, downloads
 * the APK into the external "download" directory and starts the package installer. checkUpdate
 * shows the prompt only when the server code is higher, and the prompt's buttons lead to
 * startDownload or to an exit. A background DownloadThread streams the file, sharing progress,
 * downloadDir and cancelled with the class. It posts progress and completion messages to
 * UpdateHandler, which updates the dialog and calls installApk on its own thread.
 */
package me.velneto.doctor.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.velneto.doctor.R;
import me.velneto.doctor.bean.UpdateInfo;

/**
 * 应用程序更新工具包
 */
public class UpdateManager {

    /**
     * This constructor leaves showLatestToast false, so checkUpdate stays silent when no newer
     * version exists.
     */
    public UpdateManager(Context context, UpdateInfo updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
    }

	/* 下载保存路径 */
	private String downloadDir;

    static final int MSG_PROGRESS = 1;
    static final int MSG_DOWNLOAD_COMPLETE = 2;
    ProgressDialog progressDialog;
    /**
     * Percentage written by the download thread and read by UpdateHandler on each MSG_PROGRESS.
     */
    int progress;
    UpdateInfo updateInfo;
    /**
     * Checked after each chunk is written; once it is true, the loop stops without sending
     * MSG_DOWNLOAD_COMPLETE.
     */
    boolean cancelled = false;
    Context context;
    /**
     * Built in the field initialiser, so it binds to the thread that constructs the manager.
     */
    private Handler handler = new UpdateHandler(this);
    private boolean showLatestToast;
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // When external storage is not mounted, nothing is downloaded and only the
                // progress dialog is dismissed.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdpath + "download";
                    URL url = new URL(updateInfo.getUpaddress());
			/* 建立连接 */
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
			/* 获取文件大小 */
                    int apkLength = conn.getContentLength();
			/* 创建输入流 */
                    InputStream is = conn.getInputStream();

                    File file = new File(downloadDir);
			/* 判断文件目录是否存在 */
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // The file name is the text after the last '/' of the download address, e.g.
                    // ".../app-2.apk" gives "app-2.apk". installApk derives the same name.
                    File apkFile = new File(downloadDir, updateInfo.getUpaddress().substring(updateInfo.getUpaddress().lastIndexOf("/") + 1));
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int totalSize = 0; //收到的包大小初始化
                    byte buf[] = new byte[1024];
                    do {
                        int numread = is.read(buf);
			/* 累计读取的文件大小 */
                        totalSize += numread;

                        // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50.
                        progress = (int) (((float) totalSize / apkLength) * 100);

                        handler.sendEmptyMessage(MSG_PROGRESS);

                        // A read of zero or fewer bytes ends the loop and asks the handler to
                        // install. A chunk is written only after passing this check.
                        if (numread <= 0) {  //下载完成了
			/* 下载完成 */
                            handler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelled);//取消时停止下载

                    fos.close();
			/* 关闭输入流 */
                    is.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on the download thread after completion, cancellation or an I/O error.
            progressDialog.dismiss();
        }
    }

    public UpdateManager(Context c, UpdateInfo updateInfo, boolean showLatestToast) {
        this.context = c;
        this.updateInfo = updateInfo;
        this.showLatestToast = showLatestToast;
    }

    public void checkUpdate() {
        if (hasNewVersion()) {
            showUpdateDialog();
        } else {
            if (showLatestToast) {
                Utils.showToast(R.string.umeng_text_text8);
            }
        }
    }

    private boolean hasNewVersion() {
        int versionCode = DeviceInfo.getVersionCode();

        // Integer.valueOf throws NumberFormatException when the server's code is not numeric, and
        // that propagates out of checkUpdate.
        int serverCode = Integer.valueOf(updateInfo.getVercode());
        //版本判断
        if (serverCode > versionCode) {
            return true;
        }
        return false;
    }

    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.umeng_text_text10);
        builder.setPositiveButton(R.string.umeng_text_text11, new UpdateConfirmListener(this));
        builder.setNegativeButton(R.string.umeng_text_text12, new UpdateCancelListener(this));
        builder.create().show();
    }


    /**
     * The dialog ignores the back key and outside touches, so it closes through the download
     * thread's final dismiss or through its button.
     */
    public void startDownload() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.umeng_text_text3));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);//不能以返回键取消
        // A forced update (value 1 or more) gets no negative button, leaving no way to stop the
        // download from the dialog.
        if (updateInfo.getIsforceupdate() < 1) {
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getString(R.string.umeng_text_text13), new DialogConfirmListener(this));
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        startDownloadThread();

    }

    /**
     * 开启下载线程
     */
    private void startDownloadThread() {
        DownloadThread thread = new DownloadThread();
        thread.start();
    }

    /**
     * 安装apk
     */
    final void installApk() {
        String apkName = updateInfo.getUpaddress().substring(updateInfo.getUpaddress().lastIndexOf("/") + 1);
        File apkFile = new File(downloadDir, apkName);
        // If the file is not there, nothing is launched.
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
