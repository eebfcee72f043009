/*
 * Keeps one shared loading dialog with a custom layout and a fixed loading message. dialogShow
 * cancels any dialog still showing before it builds a new one, so only the latest dialog is
 * tracked. dialogDismiss cancels that dialog.
 */
package com.dd.mycar.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dd.mycar.R;

public class ProgressView {

    private ProgressDialog progressDialog;
    private static ProgressView pView;

    public static ProgressView getInstance() {
        if (pView == null) {
            pView = new ProgressView();
        }
        return pView;
    }

    public void dialogShow(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog = new ProgressDialog(context);
        // Showing before setContentView lets ProgressDialog build its own content first, so the
        // custom layout set below replaces it.
        progressDialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = inflater.inflate(R.layout.progressdialog_def, null);

        TextView messageText = (TextView) layout.findViewById(R.id.progressMessageTextId);
        messageText.setText("正在努力加载...");

        // Touches outside do not close it; the back key still can, because setCancelable is left
        // at its default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(layout, params);
        progressDialog.show();
    }

    public void dialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
