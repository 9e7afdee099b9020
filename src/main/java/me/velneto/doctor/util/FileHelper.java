/*
 * Holds the cache and upload directory paths. It also has helpers to delete a file tree, make a
 * unique file name, and read or write a whole file as UTF-8 text.
 */
package me.velneto.doctor.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.velneto.doctor.base.MyApplication;

/**
 * 文件读写与目录. cacheDir is the app's cache directory; uploadDir is on shared storage, where the
 * camera app can write the photos taken for upload. Both end with a separator.
 */
public class FileHelper {
    /**
     * Computed when the class first loads, and the computation reads MyApplication's context. So
     * this class must not be touched before Application.onCreate has run.
     */
    public static String cacheDir = MyApplication.getContext().getCacheDir().getPath() + File.separator;
    public static String uploadDir = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "mydoctor" + File.separator + "upload" + File.separator;

    /**
     * Deletes children depth first, because File.delete fails on a non-empty directory. The result
     * covers only file itself, so a child that cannot be removed makes it false for its directory.
     */
    public static boolean deleteRecursively(File file) {
        // null for a plain file or an unreadable directory, which is then just deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static String generateUniqueFileName() {
        return Utils.generateUuid();
    }

    public static String readFileAsString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are gathered. This keeps a multi-byte UTF-8 character
            // whole when it is split across two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeStringToPath(String content, String path) throws IOException {
        File file = new File(path);
        // Creates any missing parent directories. mkdirs returns false when they already exist,
        // and that result is ignored.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the file ends up holding exactly
        // content.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
