/*
 * A screen's presenter. The screen calls unsubscribe when it is destroyed, so work the presenter
 * started can be dropped.
 */
package com.brarefen.common.base;

public interface BasePresenter {
    void unsubscribe();
}
