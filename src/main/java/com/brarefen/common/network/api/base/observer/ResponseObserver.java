/*
 * The observer type that the base library's requests deliver their response to, on the main
 * thread.
 */
package com.brarefen.common.network.api.base.observer;

import io.reactivex.rxjava3.core.Observer;

public abstract class ResponseObserver<T> implements Observer<T> {
}
