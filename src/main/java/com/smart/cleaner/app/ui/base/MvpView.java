package com.smart.cleaner.app.ui.base;

/** Marker of the views a {@link MvpPresenter} drives. */
public interface MvpView {
}
