/*
 * Shows the payment-failure screen for one order and offers two exits: home, or that order's
 * detail view. onCreate reads the order id from the "orderId" extra into a field so that onClick
 * can forward it. The "couponNum" and "couponId" extras are re-read from the launching intent only
 * at click time. The hardware back key is swallowed, so the user leaves through one of the two
 * taps, and each tap finishes this activity.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.view.AppTitle;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * @Description:支付失败显示页
 *
 */
public class OrderPayFailAct extends BaseActivity implements View.OnClickListener {
    AppTitle aTitle;
    String orderId;
    RelativeLayout rel_order;//订单
    Button btn_home;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_fail);
        // May be null if the caller sent no "orderId"; it is only forwarded, never checked.
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    private void initView(){
        aTitle = (AppTitle) findViewById(R.id.at_apf_title);
        aTitle.setTitle("支付结果");
        // Hides the title's back control; with onKeyDown also consuming back, the user has no way
        // back to the previous screen.
        aTitle.setBackGone();
        btn_home = (Button) findViewById(R.id.btn_apf_home);
        btn_home.setOnClickListener(this);
        rel_order = (RelativeLayout) findViewById(R.id.rel_apf_order);
        rel_order.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_apf_home:
                Intent intent_h = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, so home
                // ends up on top instead of being stacked again.
                intent_h.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_h);
                finish();
                break;
            case R.id.rel_apf_order:
                Log.e("123","orderId fail:"+orderId);
                Intent intent_o = new Intent(this, OrderListDetailAct.class);
                intent_o.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_o.putExtra("orderId",orderId);
                // Status "2" and ispay false are fixed values handed to the detail screen for this
                // case. The coupon extras pass through unchanged and are null if the launching
                // intent lacked them.
                intent_o.putExtra("status","2");
                intent_o.putExtra("ispay",false);
                intent_o.putExtra("couponNum", getIntent().getStringExtra("couponNum"));
                intent_o.putExtra("couponId", getIntent().getStringExtra("couponId"));
                startActivity(intent_o);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮监听拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches super; other keys keep the
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume(){
       super.onResume();
        MobclickAgent.onResume(this);//挂载当前act的统计信息

    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with the onResume call so the analytics agent can close this screen's session.
        MobclickAgent.onPause(this);

    }
}
