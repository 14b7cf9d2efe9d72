/*
 * Base of the presenters that talk back to one view: it keeps the view they were created for.
 */
package com.brarefen.common.base;

public abstract class BaseCommonPresenter<V extends BaseView> implements BasePresenter {
    protected V view;

    public BaseCommonPresenter(V view) {
        this.view = view;
    }
}
