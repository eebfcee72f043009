/*
 * View contract for showing and dismissing progress and showing a toast message.
 */
package com.dd.mycar.mvp;

public interface MvpView {
    void showProgress();

    void dismissProgress();

    void showToast(String msg);
}
