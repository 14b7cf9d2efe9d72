/*
 * Stand-in for PictureSelector (io.github.lucksiege:pictureselector, an AAR), under the names the
 * app calls: create(context).I1I(mimeType) starts a selection.
 */
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel I1I(int mimeType) {
        return new PictureSelectionModel(context, mimeType);
    }
}
