/*
 * Reports how showSplashAd ended: closed, skipped by a check, or failed.
 */
package com.brarefen.common.ad;

public interface ShowAdListener {
    void adClose();
    void adBreak();
    void adFail();
}
