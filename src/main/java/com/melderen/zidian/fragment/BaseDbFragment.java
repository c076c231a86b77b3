/*
 * Gives fragments one helper that runs a database query off the main thread and delivers the
 * result on the main thread.
 */
package com.melderen.zidian.fragment;

import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 在新线程中查询数据库，结果回到主线程显示，页面销毁时取消
 */
public class BaseDbFragment extends RxFragment {

    /**
     * Each call starts a new thread. bindToLifecycle disposes the subscription at the lifecycle
     * event matching the one it was made in, so show doesn't run on a finished view. A failing
     * query only prints the error, and show is not called.
     */
    protected <T> void loadFromDb(Callable<T> query, Consumer<T> show) {
        Observable.fromCallable(query)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(show, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }
}
