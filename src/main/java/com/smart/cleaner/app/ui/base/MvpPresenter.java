package com.smart.cleaner.app.ui.base;

/** A presenter bound to one view between attachView and detachView. */
public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
