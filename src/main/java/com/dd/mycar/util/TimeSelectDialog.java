/*
 * Shows a dialog listing six fixed two-hour service slots and reports the chosen one. onCreate
 * loads the layout, binds the confirm button and the list, and calls initData, which fills list_d
 * and attaches the adapter. Tapping a row stores its position in posiJ and marks it in the
 * adapter. The confirm button passes list_d.get(posiJ) to the listener and closes the dialog.
 */
package com.dd.mycar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.adapter.TimeSDAdapter;
import com.dd.mycar.view.ListViewForHeight;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择时间段
 */
public class TimeSelectDialog extends AlertDialog implements android.view.View.OnClickListener {
    Context context;
    /**
     * 确认按钮
     **/
    Button btn_sure;
    /**
     * 时间段列表
     **/
    ListViewForHeight lv_jy;
    List<String> list_d = new ArrayList<String>();
    /**
     * Index into list_d of the chosen slot; it starts at 0, so confirming without tapping returns
     * "08:00-10:00".
     */
    int posiJ = 0;
    TSDSelectedSureListener jListener;

    public TimeSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public TimeSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_jy_select);
        btn_sure = (Button) findViewById(R.id.btn_djs_sure);
        lv_jy = (ListViewForHeight) findViewById(R.id.lv_djs_jy);

        TextView tv_title = (TextView) findViewById(R.id.tv_djs_title);
        tv_title.setText("服务时间");
        btn_sure.setOnClickListener(this);
        initData();
    }

    public void initData() {
        setTimeData();
        final TimeSDAdapter aJyAdapter = new TimeSDAdapter(list_d, context, -1);
        lv_jy.setAdapter(aJyAdapter);
        lv_jy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the index is stored; the slot text is looked up when the user confirms.
                posiJ = position;
                aJyAdapter.setSelectId(posiJ);
                aJyAdapter.notifyDataSetChanged();
            }
        });
        LinearLayout.LayoutParams lin = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lv_jy.setLayoutParams(lin);
    }

    @Override
    public void onClick(View v) {
        // setTSDListener must be called before the button is pressed, because jListener is used
        // without a null check.
        jListener.onSureClickListener(list_d.get(posiJ));
        dismiss();
    }

    public void setTSDListener(TSDSelectedSureListener listener) {
        jListener = listener;
    }

    public interface TSDSelectedSureListener {
        public void onSureClickListener(String time);
    }

    // 填充可选的时间段
    private void setTimeData() {
        // Clearing first keeps the list at six entries if initData runs more than once.
        list_d.clear();
        list_d.add("08:00-10:00");
        list_d.add("10:00-12:00");
        list_d.add("12:00-14:00");
        list_d.add("14:00-16:00");
        list_d.add("16:00-18:00");
        list_d.add("18:00-20:00");
    }

}
