package me.velneto.doctor.activity.fragment3;

/**
 * Delayed task that uploads an image again after a failed upload.
 */
class ImageUploadRetryTask implements Runnable {
    final WriteArticleActivity activity;
    final String token;
    final String path;
    final String key;

    /**
     * Keeps the same token, path and key, so the retry repeats the failed upload unchanged.
     */
    ImageUploadRetryTask(WriteArticleActivity activity, String token, String path, String key) {
        this.activity = activity;
        this.token = token;
        this.path = path;
        this.key = key;
    }

    @Override
    public void run() {
        activity.uploadImage(token, path, key);
    }
}
