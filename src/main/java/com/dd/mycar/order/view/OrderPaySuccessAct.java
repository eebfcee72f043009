/*
 * Shows the result of a completed payment from values the caller puts in the intent: shop name,
 * amount, order id, status, consume code and shop phone. onCreate copies those extras into fields
 * before initView binds them to the layout, so every field is set before any view reads it. Two
 * buttons act on the same fields: one opens the order detail and finishes, and the other opens the
 * dialer with the shop phone. Unlike the failure screen, this one does not intercept the back key.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.view.AppTitle;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * @Description:显示支付成功信息页面
 *
 */

public class OrderPaySuccessAct extends BaseActivity implements View.OnClickListener {



    private String shopName;//店名
    private String price;//支付金额
    private String orderId;//订单id
    private String status;//订单的当前操作状态
    private String payCode;//订单的消费码

    /**
     * Stays null when the "shopTel" extra is absent, and then the call button does nothing.
     */
    private String shopTel = null;//商家电话

    private AppTitle appTitle;
    private TextView tv_shop_name;
    private TextView tv_service;
    private TextView tv_price;
    private TextView tv_title;
    private Button btn_detail,btn_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paysucess_layout);
        Intent intent = getIntent();
        shopName = intent.getStringExtra("shop");
        price = intent.getStringExtra("price");
        orderId = intent.getStringExtra("orderId");
        status = intent.getStringExtra("status");
        payCode = intent.getStringExtra("payCode");

        shopTel = intent.getStringExtra("shopTel");

        initView();
    }

    private void initView(){
        appTitle = (AppTitle) findViewById(R.id.act_apl_title);
        appTitle.setTitle("支付成功");
        tv_shop_name = (TextView) findViewById(R.id.tv_apl_shop_name);
        tv_service = (TextView) findViewById(R.id.tv_apl_shop_service);
        tv_price = (TextView) findViewById(R.id.tv_apl_pay_price);
        tv_title = (TextView) findViewById(R.id.paysuccess_title);
        tv_shop_name.setText(shopName);
        tv_price.setText(price);
        // A null status leaves both the title and the consume-code line at the layout's defaults.
        // Status "7" replaces the title with a message about an abnormal payment.
        if (status!=null){
            //异常支付显示
            if(status.equals("7"))
                tv_title.setText("支付异常，请联系客服！");
            // The consume code is shown whenever status is non-null, including for status "7".
            if (payCode!=null)
                tv_service.setText(payCode);
        }
        btn_detail = (Button) findViewById(R.id.btn_apl_detail);
        btn_detail.setOnClickListener(this);
        btn_tel = (Button) findViewById(R.id.btn_apl_tel);
        btn_tel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//挂载当前act的统计信息
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_apl_detail:
                // Opens the detail with a fixed status "3", not the status received here. The
                // coupon extras are copied from the launching intent.
                Intent inten_deatil = new Intent(this, OrderListDetailAct.class);
                inten_deatil.putExtra("orderId",orderId);
                inten_deatil.putExtra("status","3");
                inten_deatil.putExtra("couponNum", getIntent().getStringExtra("couponNum"));
                inten_deatil.putExtra("couponId", getIntent().getStringExtra("couponId"));
                startActivity(inten_deatil);
                finish();
                break;
            case R.id.btn_apl_tel:
                //商户电话为空时不拨号
                if (shopTel != null) {
                    // ACTION_DIAL only fills the number into the dialer, so the user still places
                    // the call. For example, a shopTel of "12345" becomes the URI tel:12345.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with the onResume call for this screen's analytics session.
        MobclickAgent.onPause(this);

    }
}
