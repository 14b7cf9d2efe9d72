/*
 * Stand-in for FileUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): deleting a file or a whole folder.
 */
package com.blankj.utilcode.util;


import java.io.File;

public final class FileUtils {

    public static boolean delete(String filePath) {
        return filePath != null && delete(new File(filePath));
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
