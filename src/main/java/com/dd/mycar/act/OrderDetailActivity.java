/*
 * Fills in an order from either the maintenance flow or a goods purchase, fetches a usable coupon,
 * submits the order and opens the payment screen. initdata reads the intent extra "flag". A value
 * of 0 takes shop and price data from CommonData.sInfo and the selected parts; any other value
 * takes them from intent extras or a serialized store object. It fills the child views and calls
 * getData, whose callback dealData applies the first coupon returned; onActivityResult and
 * onCancelCoupon later replace or clear it. getUpdata checks the buyer fields and posts the order.
 * dealResult stores the returned id and code, then toPayAct starts the payment screen and closes
 * this one.
 */
package com.dd.mycar.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.order.Order_Bottom;
import com.dd.mycar.act.order.Order_Center;
import com.dd.mycar.act.order.Order_Pay_Line;
import com.dd.mycar.act.order.Order_PersonInfo;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.Coupon;
import com.dd.mycar.order.entity.OrderInfoResult;
import com.dd.mycar.order.entity.OrderUpData;
import com.dd.mycar.order.view.OrderPayAct;
import com.dd.mycar.store.entity.OtherStoreInfo;
import com.dd.mycar.util.DealBYData;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: OrderDetailActivity
 * @Description: 订单提交页面
 */
public class OrderDetailActivity extends BaseFragmentAct implements View.OnClickListener,
        Order_Center.onCancelCouponListener {
    private RelativeLayout aTitle;
    private View v_at_back;
    private TextView tv_at_title;

    Order_PersonInfo pInfo;
    Order_Center order_Center;
    Order_Bottom order_Bottom;
    Order_Pay_Line oPay_Line;
    Intent intent_data;
    HttpCommon hCommon;
    ProgressView proView;
    Gson gson;
    /**
     * The order kind from the "flag" extra, where 0 selects the maintenance branch. It is sent as
     * "types" in the coupon query, as the order type on submit and, as the string type, to the
     * payment screen.
     */
    int flagWhere;

    // 要购买商品的ID
    String goodsId;
    // 保养项商品集合
    List<HashMap<String, String>> goodsList;

    // 订单项所在门店Id
    String shopId;

    // 商品价格
    String price;

    // 保养项ID
    String partId;

    // 商品价格(4S店)
    String price4s;

    // 套餐ID(商品ID)
    String comboId;

    // 优惠券Id
    String coupon_id;
    // 返回订单Id
    String orderId;
    /**
     * orderCode and orderId are filled only by dealResult, just before toPayAct reads them.
     */
    String orderCode;
    String shopTel;
    String shopName;
    String shopAdr;

    String buyerName;
    String buyerTel;
    /**
     * The applied coupon's VOU_NUM value, shown in both views and passed to payment. It is null
     * again after onCancelCoupon.
     */
    private String coup;

    /**
     * The price before any coupon, copied from price in initdata and handed to the payment screen
     * beside the price from oPay_Line.
     */
    private String neddprice;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
        initView();
        initdata();
    }

    private void initView() {
        aTitle = (RelativeLayout) findViewById(R.id.at_aod_title);
        v_at_back = findViewById(R.id.v_at_back);
        v_at_back.setOnClickListener(this);
        tv_at_title = (TextView) findViewById(R.id.tv_at_title);
        tv_at_title.setText("订单填写");
        pInfo = (Order_PersonInfo) findViewById(R.id.op_aod_person_info);
        order_Center = (Order_Center) findViewById(R.id.oc_aod_center);
        order_Center.setOnCancelCouponListener(this);
        order_Bottom = (Order_Bottom) findViewById(R.id.ob_aod_bottom);
        oPay_Line = (Order_Pay_Line) findViewById(R.id.ob_aod_pay_line);
    }

    private void initdata() {
        intent_data = getIntent();
        // A missing "flag" extra defaults to 0, which selects the maintenance branch.
        flagWhere = intent_data.getIntExtra("flag", 0);
        type = flagWhere + "";
        proView = ProgressView.getInstance();
        hCommon = HttpCommon.getInstance();
        // 生成订单的扩展信息
        HashMap<String, String> map = new HashMap<String, String>();
        // This row, built from the name and content extras, becomes the first entry of goodsList
        // in both branches.
        map.put("name", intent_data.getStringExtra("name"));
        map.put("content", intent_data.getStringExtra("content"));
        gson = new Gson();
        if (flagWhere == 0) {
            // 如果是保养还要获取用户的车辆信息
            pInfo.initUserInfo("", "", intent_data.getStringExtra("date"), intent_data.getStringExtra("time"), 0);
            // The maintenance branch needs CommonData.list_by_part and CommonData.sInfo to be
            // filled before this screen opens. A null sInfo throws a NullPointerException here.
            goodsList = DealBYData.dealBYDate(CommonData.list_by_part);
            // Inserted at index 0 so the summary row comes before the part rows produced by
            // dealBYDate.
            goodsList.add(0, map);
            partId = intent_data.getStringExtra("partId");
            goodsId = CommonData.sInfo.getGoodsId();
            shopName = CommonData.sInfo.getShopName();
            shopId = CommonData.sInfo.getShopId();
            shopAdr = CommonData.sInfo.getShopAddr();
            price = CommonData.sInfo.getMyCarPrice();
            price4s = CommonData.sInfo.getfSGuidePrice();
            comboId = intent_data.getStringExtra("comboId");
            shopTel = CommonData.sInfo.getShopTel();
            pInfo.initCarData(CommonData.carInfo);
        } else {
            pInfo.initUserInfo("", "", "", "", 2);
            goodsList = new ArrayList<HashMap<String, String>>();
            goodsList.add(map);
            goodsId = intent_data.getStringExtra("goodsId");
            price = intent_data.getStringExtra("price");
            price4s = intent_data.getStringExtra("price4s");
            // A non-zero otherFlag takes the shop from separate extras, clears CommonData.carInfo
            // and hides the car row, so toPayAct then sends no brand. Otherwise shopId comes from
            // the first goods entry of "storeinfo", which must therefore hold at least one entry.
            if (intent_data.getIntExtra("otherFlag", 0) != 0) {
                shopName = intent_data.getStringExtra("shopName");
                shopId = intent_data.getStringExtra("shopId");
                shopAdr = intent_data.getStringExtra("shopAdr");
                shopTel = intent_data.getStringExtra("shopTel");
                CommonData.carInfo = null;
                pInfo.setCarGone();
            } else {
                OtherStoreInfo otherInfo = (OtherStoreInfo) intent_data.getSerializableExtra("storeinfo");
                shopName = otherInfo.getShopName();
                shopId = otherInfo.getGoods().get(0).getShop_id();
                shopAdr = otherInfo.getShopAddr();
                shopTel = otherInfo.getShopTel();
                pInfo.initCarData(CommonData.carInfo);
            }
        }
        order_Center.oDetailItem.initData(goodsList);
        // 订单使用门店信息
        order_Center.initStoreData(shopName, shopAdr, price, shopTel);
        order_Center.setFlagWhere(flagWhere);
        // 订单总价
        oPay_Line.initStoreData(price, price4s);
        // Captured before any coupon is applied, so it keeps the undiscounted price.
        neddprice = price;
        // 请求优惠券信息
        getData();
    }

    /**
     * 获取优惠券信息
     */
    private void getData() {
        // This progress dialog is dismissed either in dealData's finally block or in
        // callBack1.onFailure.
        proView.dialogShow(this);
        StringBuilder parM = new StringBuilder();
        parM.append("http://service.carapp.example/api/coupon/searchToVoucherInfo.do?");
        // The order price goes as limitmoney, so the query is tied to what this order costs.
        parM.append("limitmoney=").append(price);
        parM.append("&types=" + flagWhere);
        parM.append("&userId=").append(CommonData.USER_ID);
        hCommon.getDataGet(CommonData.getParm(parM.toString()), callBack1);
    }

    // 解析优惠券信息
    public void dealData(String result) {
        System.out.println(result);
        try {
            // 1、获取数据
            BaseRes<List<Coupon>> bRsp = gson.fromJson(result, new TypeToken<BaseRes<List<Coupon>>>() {
            }.getType());
            // 2、当失败时
            if (!bRsp.getHead().getCode().equals("1001")) {
                // A head code other than "1001" shows the server message; the finally block still
                // closes the progress dialog.
                ToastCommon.showToast(this, bRsp.getHead().getMsg());
                return;
            }
            // 3、当成功时
            if (bRsp.getData() != null && bRsp.getData().size() > 0) {
                List<Coupon> list_data = bRsp.getData();
                System.out.println(list_data.size());
                if (list_data.size() != 0) {
                    // Only the first coupon in the list is applied automatically. coupon_id and
                    // coup feed both the submit and the payment screen.
                    Coupon c = list_data.get(0);
                    coupon_id = c.getID();
                    coup = c.getVOU_NUM();
                    order_Center.setCouponInfo(c.getNAME(), coup);
                    oPay_Line.setCouponInfo(coup);
                }
            }
        } catch (Exception e) {
            // A parse failure or a null head lands here and shows the generic no-data notice.
            ToastCommon.showToast(this, getString(R.string.notice_nodata));
        } finally {
            proView.dialogDismiss();
        }
    }

    RequestCallBack<String> callBack1 = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dealData(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            proView.dialogDismiss();
            ToastCommon.showToast(OrderDetailActivity.this, getString(R.string.notice_nonet));
        }
    };

    /**
     * 上传订单信息
     */
    public void getUpdata() {
        OrderUpData orderUpData = new OrderUpData();
        pInfo.getUserData(orderUpData);
        // All four buyer and service fields must be non-empty before any phone check or request
        // happens.
        if (orderUpData.getBuyerName().equals("") || orderUpData.getBuyerTel().equals("") || orderUpData.getServiceDate().equals("")
                || orderUpData.getServiceTime().equals("")) {
            ToastCommon.showToast(this, "请将信息填写完整！");
            return;
        }
        // Only the length and the first character are checked. "13800000000" passes, while a
        // 10-digit number or one starting with "2" is rejected; other characters are not
        // inspected.
        if (orderUpData.getBuyerTel().length() != 11 || !orderUpData.getBuyerTel().startsWith("1")) {
            ToastCommon.showToast(this, "请输入正确的手机号码！");
            return;
        }
        buyerName = orderUpData.getBuyerName();
        buyerTel = orderUpData.getBuyerTel();
        orderUpData.setStyleId(CommonData.style_id);
        orderUpData.setShopId(shopId);
        orderUpData.setGoodsId(goodsId);
        orderUpData.setOrderType(flagWhere + "");
        orderUpData.setMyCarPrice(price);
        // The coupon is sent only when coupon_id is non-empty, so after onCancelCoupon the order
        // goes out without one.
        if (!TextUtils.isEmpty(coupon_id))
            orderUpData.setCoupon(coupon_id);
        orderUpData.setFsPrice(price4s);
        orderUpData.setUserId(CommonData.USER_ID);
        orderUpData.setUserName(CommonData.USER_NAME);
        orderUpData.setComboId(comboId);
        proView.dialogShow(this);
        RequestParams params = new RequestParams();
        // The whole order goes as JSON in the single "orderInfo" body field, with appId and, when
        // set, partId as separate fields.
        params.addBodyParameter("orderInfo", gson.toJson(orderUpData));
        params.addBodyParameter("appId", "YOUR_APP_ID");
        Log.e("123", gson.toJson(orderUpData));
        // partId is only read in the maintenance branch, so goods orders normally leave it out.
        if (partId != null) {
            params.addBodyParameter("partId", partId);
        }
        // The reply goes to callBack and then to dealResult, which closes the progress dialog
        // opened above.
        hCommon.getDataPost("http://service.carapp.example/api/order/insertOrder.do", params, callBack);
    }

    RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dealResult(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            proView.dialogDismiss();
            ToastCommon.showToast(OrderDetailActivity.this, "请求失败！");
        }
    };

    public void toPayAct() {
        Intent intent_pay = new Intent(this, OrderPayAct.class);
        if (CommonData.carInfo != null) {
            intent_pay.putExtra("brand", CommonData.carInfo.getBrandName());
        }
        intent_pay.putExtra("shopName", shopName);
        intent_pay.putExtra("shopTel", shopTel);
        intent_pay.putExtra("buyerName", buyerName);
        intent_pay.putExtra("buyerTel", buyerTel);
        // The price comes from oPay_Line, so it reflects whatever coupon the pay line currently
        // shows, while neddprice stays undiscounted.
        intent_pay.putExtra("price", oPay_Line.getPrice());
        intent_pay.putExtra("orderId", orderId);
        intent_pay.putExtra("orderCode", orderCode);
        intent_pay.putExtra("coupon_id", coupon_id);
        intent_pay.putExtra("goodsId", goodsId);
        intent_pay.putExtra("neddprice", neddprice);
        intent_pay.putExtra("coup", coup);
        intent_pay.putExtra("type", type);
        startActivity(intent_pay);
        // Finishing here means Back from the payment screen does not return to the already
        // submitted form.
        finish();
    }

    /**
     * 接收返回结果进行刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A RESULT_OK reply replaces both coupon fields, and
        // coupon_num updates the centre view and the pay line alike.
        if (resultCode == RESULT_OK) {
            coupon_id = data.getStringExtra("coupon_id");
            coup = data.getStringExtra("coupon_num");
            order_Center.setCouponInfo(data.getStringExtra("coupon_name"), data.getStringExtra("coupon_num"));
            // 订单总价也需要修改
            oPay_Line.setCouponInfo(data.getStringExtra("coupon_num"));
        }
    }

    // 解析订单生成信息
    private void dealResult(String result) {
        try {
            // 1、获取数据
            Log.e("123", "result:" + result);
            // The reply is parsed as OrderInfoResult. A non-"1001" code or null data each stop
            // with a toast before any navigation.
            BaseRes<OrderInfoResult> bRsp = gson.fromJson(result, new TypeToken<BaseRes<OrderInfoResult>>() {
            }.getType());
            // 2、当失败时
            if (!bRsp.getHead().getCode().equals("1001")) {
                ToastCommon.showToast(this, bRsp.getHead().getMsg());
                return;
            }
            // 3、当成功时
            if (bRsp.getData() == null) {
                ToastCommon.showToast(this, getString(R.string.notice_nodata));
                return;
            }
            Log.e("123", "data:" + bRsp.getData());
            if (bRsp.getData() == null) {
                ToastCommon.showToast(this, getString(R.string.notice_nonet));
            } else {
                // Both fields must be set before toPayAct, which reads them into the payment
                // intent.
                orderId = bRsp.getData().getOrderId();
                orderCode = bRsp.getData().getOrderCode();
                toPayAct();
            }
        } catch (Exception e) {
            Log.e("123", "getMessage:" + e.getMessage());
            ToastCommon.showToast(this, getString(R.string.notice_nonet));
        } finally {
            // Runs on every path, including the early returns above, so the progress dialog always
            // closes.
            proView.dialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_at_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelCoupon() {
        // Clearing both fields makes getUpdata omit the coupon and makes toPayAct pass nulls for
        // coupon_id and coup.
        coupon_id = null;
        coup = null;
        // 取消优惠券时，需要显示原价
        oPay_Line.setCouponInfo(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
