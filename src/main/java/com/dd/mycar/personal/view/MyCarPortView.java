/*
 * View contract that receives a list of car records and the boolean result of a delete request.
 */
package com.dd.mycar.personal.view;

import com.dd.mycar.mvp.MvpView;
import com.dd.mycar.personal.entity.MyCarInfo;

import java.util.List;

public interface MyCarPortView extends MvpView {

    void bindMycar(List<MyCarInfo> infos);
    void deleteMyCar(boolean isDelete);
}
