package com.valrodor.libary.net;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of every Retrofit loader: calls run on the io scheduler and their results arrive on the
 * main thread, so callers may touch views in their callbacks.
 */
public abstract class BaseLoader {

    protected <T> Observable<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public abstract void gcResource();
}
