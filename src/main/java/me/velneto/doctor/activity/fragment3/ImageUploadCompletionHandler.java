/*
 * Continues the one-at-a-time image upload of WriteArticleActivity. Each successful upload moves
 * its key from pendingUploads to uploadedKeys and starts the next pending file with the same
 * token. When no files are left, it publishes the article. A failure shows a toast and counts
 * toward uploadFailures, then either posts a delayed retry through ImageUploadRetryTask or closes
 * the loading dialog. All counters and maps live on the activity, so every handler in one batch
 * shares them.
 */
package me.velneto.doctor.activity.fragment3;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import me.velneto.doctor.R;
import me.velneto.doctor.util.Logger;
import me.velneto.doctor.util.Utils;

import org.json.JSONObject;

/**
 * 图片上传返回回调
 */
class ImageUploadCompletionHandler implements UpCompletionHandler {
	final WriteArticleActivity activity;
	final String token;
	
	ImageUploadCompletionHandler(WriteArticleActivity activity,String token){
		this.activity = activity;
		this.token = token;
	}
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
        	activity.uploadedCount++;
        	// Removing the finished key before picking the next entry is what advances the chain;
        	// otherwise the same file would be chosen again.
        	activity.pendingUploads.remove(key);
            // 图片上传成功，保存图片keys
        	activity.uploadedKeys.add(key);
            if (activity.pendingUploads.size() > 0) {
            	// HashMap iteration order is unspecified, so files upload in no fixed relation to
            	// selectedImages, and uploadedKeys records the order in which uploads finished.
            	String nextKey = activity.pendingUploads.keySet().iterator().next();
            	String path = activity.pendingUploads.get(nextKey);
            	activity.uploadImage(token, path,nextKey);
            } else {
                // 发表文章
            	activity.publishArticle();
            }
            Logger.logErrorTagged(WriteArticleActivity.TAG,"uploadImags:"+ activity.uploadedKeys.size() + "---mSelectedImages:"+ activity.selectedImages.size());
            
        } else {
            // 上传失败，最多重试3次
        	Utils.showToast(R.string.other_uploadpic_text2);
        	activity.uploadFailures++;
        	// After the third failure in the batch, or without a stored path, the loading dialog is
        	// closed.
        	if(activity.uploadFailures<3){
        		String path = activity.pendingUploads.get(key);
        		if(!TextUtils.isEmpty(path)){
	        		 // The retry is posted 3 seconds later, so the thread the callback runs on is not blocked.
	        		 activity.handler.postDelayed(new ImageUploadRetryTask(activity, token, path, key), 3000);
	        		 return;
        		}
        	}
        	activity.loadingDialog.dismiss();
        }
    }
}
