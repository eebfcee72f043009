/*
 * Shows a short toast using the custom toast_view layout, with its text at size 18 in Android's
 * default scaled-pixel unit. A new Toast is built on every call.
 */
package com.dd.mycar.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.mycar.R;

/**
 * Description: Toast
 */
public class ToastCommon {
    /**
     * Description:显示Toast
     *
     * @param ctx
     * @param text
     */
    public static void showToast(Context ctx, String text) {
        View layout = LayoutInflater.from(ctx).inflate(R.layout.toast_view,
                null);
        TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setTextSize(18);
        tv.setText(text);

        Toast toast = new Toast(ctx);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
