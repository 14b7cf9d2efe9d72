/*
 * Shares a file with other apps through the app's FileProvider.
 */
package com.brarefen.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class VtbShareUtils {

    public static void shareFile(Context context, String authority, String path) {
        // getUriForFile throws when the path lies outside the folders that the provider named by
        // authority declares.
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Uses the provider's MIME type for the file, or any type when it reports none.
        intent.setType(context.getContentResolver().getType(uri) != null ? context.getContentResolver().getType(uri) : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // The read grant also goes on the chooser, so the app picked from it can open the uri.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
