/*
 * Declares the one call the launcher makes to begin the splash sequence.
 */
package com.dalrato.bitmap.ui.mime.launcher;

import com.brarefen.common.base.BasePresenter;

public interface LauncherPresenterContract extends BasePresenter {
    void startSplash();

}
