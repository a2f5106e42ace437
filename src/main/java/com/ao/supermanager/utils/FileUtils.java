/*
 * Copies a file through an 8 KB buffer and deletes files or whole directory trees; only copyFile
 * reports failure, and deletion results are ignored.
 */
package com.ao.supermanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 复制文件，目标目录不存在时先创建
     *
     * @return 复制成功返回true
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        // Missing paths and directories are rejected, since only a regular file can be copied.
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // An existing destination is overwritten; if an IOException occurs mid-copy, the partly
        // written file stays in place and false is returned.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件，目录连同其中内容一起删除
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because a directory can only be deleted once empty; if
        // listFiles returns null on an I/O error, only the delete below is attempted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
