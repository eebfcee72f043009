/*
 * Shows a bottom-anchored year and month picker and writes the confirmed value back as
 * "year-month" text. dateDiag seeds the picker from year_v and month_v, which mode 1 first
 * refreshes from the TextView through getData. The confirm callback then goes through setValueT to
 * the TextView and the listener. The parsed year and month and the listener stay on the shared
 * instance between calls.
 */
package com.dd.mycar.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dd.mycar.R;

import java.util.Calendar;

public class DateDialog {

    /**
     * Stays set on the shared instance until replaced; when null, only the TextView is updated.
     */
    OnDateSelectedListener onSelectedListener;
    /**
     * Lets each dialog deliver its confirm result at most once; it is reset at the start of every
     * dateDiag call.
     */
    boolean flagD = false;
    Calendar calendar;
    String date;
    /**
     * Month is 1-based here, so init receives month_v - 1 in Calendar's 0-based form.
     */
    int year_v, month_v;
    static DateDialog dateDialog;

    /**
     * Lazily creates the shared instance; the public constructor still allows separate ones.
     */
    public static DateDialog getInstance() {
        if (dateDialog == null) {
            dateDialog = new DateDialog();
        }
        return dateDialog;
    }

    public DateDialog() {
        calendar = Calendar.getInstance();
        year_v = calendar.get(Calendar.YEAR);
        month_v = calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * @param context
     * @param tv       (时间赋值使用)
     * @param showT    显示 0 为年，
     *                 1为年月，
     *                 2为年月日
     * @param title
     */
    public void dateDiag(Context context, final TextView tv,
                         final int showT, String title) {
        flagD = false;
        // Only mode 1 reads the TextView text. Other modes keep the year and month from the
        // previous call, or the current ones on a new instance.
        if (showT == 1) {
            if (tv != null) {
                date = tv.getText().toString();
            } else {
                date = "";
            }
            getData();
        }
        Log.e("123", year_v + "-" + month_v);
        final DataPickerDialog dialog = new DataPickerDialog(context, R.style.Theme_dialog_time);
        dialog.setDataSureListener(new DataPickerDialog.DataSureListener() {

            @Override
            public void dataSure(String yearP, String monthP) {
                if (!flagD) {
                    flagD = true;
                    setValueT(yearP, monthP, showT, tv);
                }
            }
        });
        // 设置
        dialog.init(context, year_v, month_v - 1, showT, title);
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        // context must be an Activity for this cast to succeed; its display width sizes the
        // dialog.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.show();
    }

    private void setValueT(String year, String monthShow, int showT,
                           TextView tv) {
        String timeReturn;
        // The text is always year and month joined by '-', as the picker passed them; showT does
        // not change the form.
        timeReturn = year + "-" + (monthShow);
        if (tv != null) {
            tv.setText(timeReturn);
        }
        if (onSelectedListener != null) {
            onSelectedListener.onDateSelected(timeReturn);
        }
    }

    // 获取当前当期时间
    private void getData() {
        // Only the text before the first space is split on '-'. The first field sets the year and
        // the second the month, so "abc-7" gives year 0 and month 7. A single field leaves month_v
        // as it was, and empty text uses the current year and month.
        calendar = Calendar.getInstance();
        if (date != null && !date.equals("")) {
            String[] timeAll = date.split(" ");
            String[] times = timeAll[0].split("-");
            if (times.length == 3) {
                year_v = NumberDeal.perStringToInt(times[0]);
                month_v = NumberDeal.perStringToInt(times[1]);
            } else if (times.length == 2) {
                year_v = NumberDeal.perStringToInt(times[0]);
                month_v = NumberDeal.perStringToInt(times[1]);
            } else if (times.length == 1) {
                year_v = NumberDeal.perStringToInt(times[0]);
            } else {
                year_v = calendar.get(Calendar.YEAR);
                month_v = calendar.get(Calendar.MONTH) + 1;
            }
        } else {
            year_v = calendar.get(Calendar.YEAR);
            month_v = calendar.get(Calendar.MONTH) + 1;
        }
    }


    public interface OnDateSelectedListener {
        public void onDateSelected(String date);
    }

    public void setSelectedListener(OnDateSelectedListener selectedListener) {
        onSelectedListener = selectedListener;
    }

}
