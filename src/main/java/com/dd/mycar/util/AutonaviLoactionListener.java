/*
 * Turns each AMap location callback into a Message sent through a Messenger. The receiving
 * Handler, in this process or another, then handles the result on its own thread.
 */
package com.dd.mycar.util;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位监听：定位成功发送what（obj为AMapLocation），失败发送22222（obj为错误信息）
 */
public class AutonaviLoactionListener implements AMapLocationListener {

    private Messenger messenger;
    private int what;

    public AutonaviLoactionListener(Messenger messenger, int what) {
        this.messenger = messenger;
        this.what = what;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        Message msg = Message.obtain();
        // Error code 0 means a fix. A null location or any other code takes the failure branch,
        // carrying the SDK's error text or a fixed notice.
        if (location != null && location.getErrorCode() == 0) {
            msg.what = what;
            msg.obj = location;
        } else {
            msg.what = 22222;
            msg.obj = location != null ? location.getErrorInfo() : "定位失败";
        }
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
