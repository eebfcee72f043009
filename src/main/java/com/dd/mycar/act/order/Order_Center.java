/*
 * Shows the store block of an order (name, address, call button), a service-detail list and a
 * coupon row. Callers fill it with initStoreData, setFlagWhere and setStatus. Tapping the coupon
 * row launches CouponListAct for a result on the hosting Activity, and setCouponInfo later shows
 * the chosen coupon and sets the selectCoupon flag. That flag decides whether the cancel icon
 * clears the coupon, notifying the registered onCancelCouponListener, or reopens the selector.
 */
package com.dd.mycar.act.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.order.view.CouponListAct;

/**
 * 
 * 支付详情控制类
 */
public class Order_Center extends LinearLayout implements View.OnClickListener {
	/**服务详情**/
	public OrderDetailItem oDetailItem;
	/**
	 * True only while the last setCouponInfo call had a non-null price. onClick reads it to choose
	 * what the cancel icon does.
	 */
	private boolean selectCoupon = false;
	private LinearLayout lin_collect;
	private View v_collect;
	private TextView tv_company, tv_address, subtract;
	private TextView coupon_price;
	private Button btn_call;
	private ImageView cancel_coupon;
	private View v_line;
	private RelativeLayout lin_coupon;
	private TextView tv_coupon;
	/**
	 * Order price from initStoreData, forwarded to the coupon selector. It is null until that
	 * call.
	 */
	private String price;
	private int flagWhere;
	private String shopTel;
	private Context context;
	onCancelCouponListener listen;
	public interface onCancelCouponListener {
		public void onCancelCoupon();
	}
	public Order_Center(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Order_Center(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 *  flag的类型，传给优惠卷选择界面
	 * @param flag
	 */
	public void setFlagWhere(int flag){
		// Only read when the selector Intent is built, so it must be set before the coupon row is
		// tapped. It defaults to 0.
		this.flagWhere = flag;
	}
	private void initView() {
		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.order_center_info, this, true);

		// 收藏夹按钮
		lin_collect = (LinearLayout) vBoot.findViewById(R.id.lin_oci_collect);
		v_collect = vBoot.findViewById(R.id.v_oci_collect_icon);
		lin_collect.setOnClickListener(this);

		// 服务详细
		oDetailItem = (OrderDetailItem) vBoot
				.findViewById(R.id.odi_oci_detail);

		// 洗车公司地址
		tv_company = (TextView) vBoot.findViewById(R.id.tv_oci_company);
		tv_address = (TextView) vBoot.findViewById(R.id.tv_oci_company_loc);
		btn_call = (Button) vBoot.findViewById(R.id.btn_oci_company_call);
		btn_call.setOnClickListener(this);

		// 优惠卷
		v_line = vBoot.findViewById(R.id.v_oci_coupon_line);
		lin_coupon = (RelativeLayout) vBoot.findViewById(R.id.lin_oci_coupon);
		lin_coupon.setOnClickListener(this);
		tv_coupon = (TextView) vBoot.findViewById(R.id.tv_oci_coupon);
		subtract = (TextView) vBoot.findViewById(R.id.subtract);
		coupon_price = (TextView) vBoot.findViewById(R.id.coupon_price);
		// The coupon row starts visible; setStatus may hide it again.
		lin_coupon.setVisibility(View.VISIBLE);
		v_line.setVisibility(View.VISIBLE);

		// 取消优惠卷选择
		cancel_coupon = (ImageView) findViewById(R.id.cancel_coupon);
		cancel_coupon.setOnClickListener(this);
	}

	/**
	 *  设置状态
	 * @param status
	 */
	public void setStatus(String status){
		// 设置优惠卷, 仅状态"0"时显示优惠卷选择
		lin_coupon.setVisibility(View.GONE);
		v_line.setVisibility(View.GONE);
		// Any status other than "0" leaves the row hidden, and a null status throws
		// NullPointerException.
		if(status.equals("0"))
		{
			lin_coupon.setVisibility(View.VISIBLE);
			v_line.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 门店数据显示
	 * @param storeName
	 * @param address
	 * @param price
	 * @param shopTel 
	 */
	public void initStoreData(String storeName, String address, String price, String shopTel){
		tv_company.setText(storeName);
		tv_address.setText(address);
		this.price = price;
		btn_call.setText(shopTel);
		this.shopTel = shopTel;
	}
	
	/**
	 * 产品数据显示
	 */
	public void initGoodsData(){
		
	}
	
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.btn_oci_company_call:
		// No dialing happens until initStoreData has supplied a number. FLAG_ACTIVITY_NEW_TASK
		// lets the start succeed even when the context is not an Activity.
		if (shopTel != null) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+shopTel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		break;
	case R.id.lin_oci_coupon:
		toSelectCoup();
		break;
	case R.id.cancel_coupon:
		// With a coupon applied, the listener is told first and the row is then reset to the
		// default label. Passing a null price hides the amount, restores the arrow icon and clears
		// selectCoupon. With no coupon, the icon behaves like the row itself.
		if(selectCoupon)
		{
			onCancelCoupon();
			setCouponInfo(
					context.getResources().getString(
							R.string.coupon_select), null);
		}
		else
		toSelectCoup();
		break;
	}
}

/**
 * 进入coupon选择界面
 */
private void toSelectCoup(){
	// The context must be an Activity for the cast below, and the selector's result returns to
	// that Activity with request code 1.
	Intent intent_coupon = new Intent(context, CouponListAct.class);
	intent_coupon.putExtra("flag", flagWhere);
	intent_coupon.putExtra("price", price);
	((Activity) context).startActivityForResult(intent_coupon, 1);
}

/**
 * 设置优惠卷
 * @param name
 * @param price
 */
public void setCouponInfo(String name, String price) {
	// A null price means no coupon: only the label is shown, and the minus sign and amount are
	// hidden. For a price "5", the amount reads " ￥5" and the icon changes to the cancel image.
	if (price != null) {
		tv_coupon.setText(name);
		subtract.setVisibility(View.VISIBLE);
		coupon_price.setVisibility(View.VISIBLE);
		coupon_price.setText(" ￥" + price);
		cancel_coupon.setImageResource(R.drawable.cancel);
		selectCoupon = true;
	} else {
		tv_coupon.setText(name);
		subtract.setVisibility(View.GONE);
		coupon_price.setVisibility(View.GONE);
		cancel_coupon.setImageResource(R.drawable.ic_to_right);
		selectCoupon = false;
	}
}
/**
 * 注册优惠卷的取消监听事件
 * @param listen
 */
public void setOnCancelCouponListener(onCancelCouponListener listen){
	this.listen = listen;
}
/**
 * 优惠卷的取消
 */
private void onCancelCoupon(){
	// Nothing happens when no listener has been registered.
	if(listen!=null)
		listen.onCancelCoupon();
}

}
