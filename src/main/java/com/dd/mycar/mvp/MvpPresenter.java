/*
 * Presenter contract with attachView, which takes a view of type T, and detachView.
 */
package com.dd.mycar.mvp;

public interface MvpPresenter<T extends MvpView> {
    void attachView(T t);
    void detachView();
}
