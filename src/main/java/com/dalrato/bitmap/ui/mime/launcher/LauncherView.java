/*
 * Lets the presenter tell the launcher screen to load its splash ad.
 */
package com.dalrato.bitmap.ui.mime.launcher;

import com.brarefen.common.base.BaseView;

public interface LauncherView extends BaseView {
    void loadSplashAd();

}
