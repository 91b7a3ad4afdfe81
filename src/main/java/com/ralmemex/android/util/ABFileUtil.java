/*
 * File helpers that read a whole text asset and delete a file tree, plus the external storage root
 * path, read once when the class loads.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.os.Environment;

import com.ralmemex.android.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ABFileUtil {
    public static String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 读取 assets 下的文本文件（UTF-8），失败返回空串 */
    public static String readAssets(Context context, String name) {
        // try-with-resources closes the asset stream whether reading succeeds or fails.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("readAssets " + name + ": " + e);
            return "";
        }
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, so only directories recurse; children are deleted
        // first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
