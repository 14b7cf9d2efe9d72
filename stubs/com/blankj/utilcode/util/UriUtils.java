/*
 * Stand-in for UriUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): the address of a file.
 */
package com.blankj.utilcode.util;


import android.net.Uri;

import java.io.File;

public final class UriUtils {

    public static Uri file2Uri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
