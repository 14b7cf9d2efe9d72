/*
 * What a presenter may ask of the screen it drives.
 */
package com.brarefen.common.base;

public interface BaseView {
    void hideLoading();
}
