/*
 * Collects a refund reason for one order and submits it through a presenter, which reports back
 * through the RefundOrderView methods. Five fixed reason rows act as a single-choice group. select
 * holds one flag per row, and text and image hold the matching label and check icon at the same
 * index, so all three lists must stay five long and in row order. Every click updates dictId and
 * the flags, and onClick then calls initState to repaint the rows from the flags. Submitting sends
 * the order id, dictId, the free-text description and the current user id, and only a successful
 * result moves on to the success screen.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.presenter.RefundOrderPresenter;
import com.dd.mycar.order.presenter.RefundOrderPresenterImpl;
import com.dd.mycar.util.ProgressView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款操作界面
 */
public class RefundOrderActivity extends BaseActivity implements RefundOrderView, View.OnClickListener {

    /**
     * Created and attached in initView, before any click can reach refundOrder.
     */
    private RefundOrderPresenter mPresenter;

    private RelativeLayout reason_rl1, reason_rl2, reason_rl3, reason_rl4, reason_rl5;//选择原因
    private TextView reason_text1, reason_text2, reason_text3, reason_text4, reason_text5;//原因
    private ImageView reason_img1, reason_img2, reason_img3, reason_img4, reason_img5;//选择框
    private EditText reson_edit;//其他原因

    private Button refund_btn;//确定退款

    /**
     * One flag per reason row, indexed like text and image; initdata replaces the whole list.
     */
    private List<Boolean> select = new ArrayList<>();
    private List<TextView> text = new ArrayList<>();
    private List<ImageView> image = new ArrayList<>();

    private String orderId;//订单ID
    /**
     * Null until a reason is chosen. Rows 1 to 5 set "94" to "98", and "99" comes from the
     * free-text box.
     */
    private String dictId;//退款原因
    private String describe;//退款描述
    private Button refund_cancer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_refundorder_layout);
        initView();
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        mPresenter = new RefundOrderPresenterImpl(this);
        mPresenter.attachView(this);
        reason_rl1 = (RelativeLayout) findViewById(R.id.reason_rl1);
        reason_text1 = (TextView) findViewById(R.id.reason_text1);
        reason_img1 = (ImageView) findViewById(R.id.reason_img1);
        reason_rl1.setOnClickListener(this);

        reason_rl2 = (RelativeLayout) findViewById(R.id.reason_rl2);
        reason_text2 = (TextView) findViewById(R.id.reason_text2);
        reason_img2 = (ImageView) findViewById(R.id.reason_img2);
        reason_rl2.setOnClickListener(this);

        reason_rl3 = (RelativeLayout) findViewById(R.id.reason_rl3);
        reason_text3 = (TextView) findViewById(R.id.reason_text3);
        reason_img3 = (ImageView) findViewById(R.id.reason_img3);
        reason_rl3.setOnClickListener(this);

        reason_rl4 = (RelativeLayout) findViewById(R.id.reason_rl4);
        reason_text4 = (TextView) findViewById(R.id.reason_text4);
        reason_img4 = (ImageView) findViewById(R.id.reason_img4);
        reason_rl4.setOnClickListener(this);

        reason_rl5 = (RelativeLayout) findViewById(R.id.reason_rl5);
        reason_text5 = (TextView) findViewById(R.id.reason_text5);
        reason_img5 = (ImageView) findViewById(R.id.reason_img5);
        reason_rl5.setOnClickListener(this);

        reson_edit = (EditText) findViewById(R.id.reson_edit);
        reson_edit.setOnClickListener(this);

        refund_btn = (Button) findViewById(R.id.refund_btn);
        refund_btn.setOnClickListener(this);

        refund_cancer = (Button) findViewById(R.id.refund_cancer);
        refund_cancer.setOnClickListener(this);

        // Insertion order sets the index shared with select, so row n's views must sit at index
        // n-1.
        text.add(reason_text1);
        text.add(reason_text2);
        text.add(reason_text3);
        text.add(reason_text4);
        text.add(reason_text5);
        image.add(reason_img1);
        image.add(reason_img2);
        image.add(reason_img3);
        image.add(reason_img4);
        image.add(reason_img5);
        initdata();
        initState();
    }

    private void initdata() {
        // Builds a new list of five false flags, so each row click starts from no selection and
        // drops any earlier choice.
        select = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            select.add(false);
        }
    }

    private void initState() {
        // The selected row gets the darker color and a visible check; every other row gets the
        // lighter color and a hidden check. The bound of 5 assumes that all three lists hold five
        // entries.
        for (int i = 0; i < 5; i++) {
            if (select.get(i)) {
                text.get(i).setTextColor(getResources().getColor(R.color.black_6));
                image.get(i).setVisibility(View.VISIBLE);
            } else {
                text.get(i).setTextColor(getResources().getColor(R.color.black_9));
                image.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the typed text, settles dictId, and then either warns the user or hands off to the
     * presenter.
     */
    private void refundOrder() {
        describe = reson_edit.getText().toString();
        // A reason typed without a row picked is "99", as when the box is tapped: the first tap on
        // the box only focuses it. dictId is never reset to null afterwards. describe may be an
        // empty string.
        if (dictId == null && !describe.trim().equals("")) {
            dictId = "99";
        }
        if (dictId == null) {
            showToast("请选择退款原因");
        } else {
            // The outcome comes back through bindRefundResult.
            mPresenter.refundOrder(orderId, dictId, describe, CommonData.USER_ID);
        }
    }

    @Override
    public void showProgress() {
        ProgressView.getInstance().dialogShow(this);
    }

    @Override
    public void dismissProgress() {
        ProgressView.getInstance().dialogDismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindRefundResult(boolean success, String result) {
        // A false result leaves this screen open for another attempt.
        if (success) {
            showToast("操作成功");
            Intent intent = new Intent(this, RefundOrderSuccessActivity.class);
            intent.putExtra("orderId",orderId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reason_rl1:
                // Every row case does the same steps. It resets all flags, then sets this row's
                // flag by removing and inserting at its index, which keeps the size at five. It
                // records the row's reason code and clears the text box, so a row choice is never
                // sent with typed text. For example, tapping row 3 gives flags
                // [false,false,true,false,false] and dictId "96".
                initdata();
                select.remove(0);
                select.add(0, true);
                dictId = "94";
                reson_edit.setText("");
                break;
            case R.id.reason_rl2:
                initdata();
                select.remove(1);
                select.add(1, true);
                dictId = "95";
                reson_edit.setText("");
                break;
            case R.id.reason_rl3:
                initdata();
                select.remove(2);
                select.add(2, true);
                dictId = "96";
                reson_edit.setText("");
                break;
            case R.id.reason_rl4:
                initdata();
                select.remove(3);
                select.add(3, true);
                dictId = "97";
                reson_edit.setText("");
                break;
            case R.id.reason_rl5:
                initdata();
                select.remove(4);
                select.add(4, true);
                dictId = "98";
                reson_edit.setText("");
                break;
            case R.id.reson_edit:
                // An earlier row choice is kept, so text typed after picking a row is sent as that
                // row's description.
                if (dictId == null) {
                    dictId = "99";
                }
                break;
            case R.id.refund_btn:
                refundOrder();
                break;
            case R.id.refund_cancer:
                finish();
                break;
        }
        // Runs after every case, including submit and cancel, so the rows always match select.
        initState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts this screen's analytics session; onPause ends it.
        MobclickAgent.onResume(this);//挂载当前act的统计信息
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
