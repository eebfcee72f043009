/*
 * Bottom action bar of an order detail page; a status string decides which button groups are
 * revealed. It shows the order price, lets a coupon lower that price, and sends each button tap to
 * a method of the hosting Activity (dial, pay, comment, cancel, delete, refund, upload). Both
 * cancel buttons first ask for confirmation in a MyCommonDialog. initStoreData must run before
 * setCouponInfo, because the discount is computed from the stored price.
 */
package com.dd.mycar.act.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.view.OrderListDetailAct;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.view.MyCommonDialog;

/** 
 * 订单详情购买状态
 */
public class Order_Pay_Line extends LinearLayout implements View.OnClickListener{
	/**服务描述,以便修改**/
	public OrderDetailItem oDetailItem;
	/**订单取消**/
	private LinearLayout lin_can_delete;
	/**订单信息**/
	private LinearLayout lin_pay;
	/**支付信息**/
	private LinearLayout lin_has_pay;
	/**passtime_ll**/
	private LinearLayout passtime_ll;
	
	private RelativeLayout rel_normal_pay;
	private Button btn_comment;
	private Button btn_pay, btn_quit, phone_btn, charge_btn, btn_quit_pay, btn_upload, btn_oci_delete;
	private TextView photo_num;
	private TextView tv_price;
	private LinearLayout lin_phone;
	private Context context;
	/**
	 * Undiscounted price kept so setCouponInfo can always recompute from it, while tv_price may
	 * show a discounted value.
	 */
	String price;
	
	public Order_Pay_Line(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	public Order_Pay_Line(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		View vBoot = LayoutInflater.from(context).inflate(R.layout.order_detail_pay, this,true);
		
		//默认款项显示
		rel_normal_pay = (RelativeLayout)vBoot.findViewById(R.id.rel_odp_normal);
		tv_price = (TextView)vBoot.findViewById(R.id.tv_oci_price);
		btn_upload = (Button)vBoot.findViewById(R.id.btn_oci_order_up);
		btn_upload.setOnClickListener(this);
		
		//评价与取消界面
		lin_has_pay = (LinearLayout)vBoot.findViewById(R.id.lin_oci_has_pay);
		btn_comment = (Button)vBoot.findViewById(R.id.btn_oci_comment);
		btn_quit_pay = (Button) vBoot.findViewById(R.id.btn_oci_pay_quit);
		btn_comment.setOnClickListener(this);
		btn_quit_pay.setOnClickListener(this);
		//支付与退订功能界面
		lin_pay = (LinearLayout)vBoot.findViewById(R.id.lin_oci_pay);
		btn_pay = (Button) vBoot.findViewById(R.id.btn_oci_pay);
		btn_quit = (Button) vBoot.findViewById(R.id.btn_oci_quit);
		btn_pay.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		//订单取消的功能界面（订单删除）
		lin_can_delete = (LinearLayout)vBoot.findViewById(R.id.lin_can_delete);
		btn_oci_delete = (Button) vBoot.findViewById(R.id.btn_oci_delete);
		btn_oci_delete.setOnClickListener(this);
		
		//联系电话界面
		lin_phone = (LinearLayout)vBoot.findViewById(R.id.lin_phone);
		lin_phone.setOnClickListener(this);
		photo_num = (TextView) vBoot.findViewById(R.id.photo_num);
		//passtime_ll
		passtime_ll = (LinearLayout)vBoot.findViewById(R.id.passtime_ll);
		phone_btn = (Button) vBoot.findViewById(R.id.phone_btn);
		phone_btn.setOnClickListener(this);
		charge_btn = (Button) vBoot.findViewById(R.id.charge_btn);
		charge_btn.setOnClickListener(this);
	}
	
	/**
	 * 设置显示的样式
	 * @param status
	 */
	public void setStatus(String status){
		// The default price group is hidden for every status. The branches only make groups
		// visible, so groups revealed by an earlier call stay shown. A status outside "1" to "11"
		// reveals nothing, and a null status throws NullPointerException.
		rel_normal_pay.setVisibility(View.GONE);
		if (status.equals("1")) {
			lin_can_delete.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {
			// 支付退订
			lin_pay.setVisibility(View.VISIBLE);
		} else if (status.equals("3")) {
			// Status "3" offers cancel-after-payment without comment. Status "4" shows the same
			// group with cancel hidden and comment left as laid out.
			lin_has_pay.setVisibility(View.VISIBLE);
			btn_quit_pay.setVisibility(View.VISIBLE);
			btn_comment.setVisibility(View.GONE);
		} else if (status.equals("4")) {
			// 评论
			lin_has_pay.setVisibility(View.VISIBLE);
			btn_quit_pay.setVisibility(View.GONE);
		} else if (status.equals("5")) {
			lin_can_delete.setVisibility(View.VISIBLE);
		} else if (status.equals("6")||status.equals("11")) {
			// "6" and "11" show the customer-service phone group, and so do "7" and "8" below.
			lin_phone.setVisibility(View.VISIBLE);
		}
		 else if (status.equals("7")) {
				lin_phone.setVisibility(View.VISIBLE);
			}
		 else if (status.equals("8")) {
				lin_phone.setVisibility(View.VISIBLE);
			}
		 else if (status.equals("9")) {
			 // Only status "9" uses this group, with the shop phone and refund buttons.
			 passtime_ll.setVisibility(View.VISIBLE);
			}
		 else if (status.equals("10")) {
			lin_can_delete.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 门店数据显示
	 * @param price
	 * @param oldPrice 
	 */
	public void initStoreData(String price, String oldPrice){
		// Stored as the baseline for later coupon recalculation.
		this.price = price;
		tv_price.setText(price);
	}

	public String getPrice(){
		// Returns the displayed text, which after setCouponInfo is the discounted value rather
		// than the stored price.
		return tv_price.getText().toString();
	}
	
	/**
	 * 产品数据显示
	 */
	public void initGoodsData(){
		
	}
	
	@Override
	public void onClick(View v) {
		// A dialog is created on every tap but shown only in the two cancel branches.
		MyCommonDialog dialog = new MyCommonDialog(this.context);
		switch(v.getId()){
			case R.id.lin_phone:
				// Dials the fixed service number. The host context must be an OrderListDetailAct,
				// or the cast throws ClassCastException.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+CommonData.SERVICE_TEL));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((OrderListDetailAct) context).startActivity(intent);
				break;
			// Only this branch expects an OrderDetailActivity host; every other branch casts to
			// OrderListDetailAct.
			case R.id.btn_oci_order_up:
				((OrderDetailActivity)context).getUpdata();
				break;
			case R.id.btn_oci_comment:
				((OrderListDetailAct)context).toComment();
				break;
			case R.id.btn_oci_pay_quit:
				dialog.show();
				dialog.setData("温馨提示", "确定要取消订单吗？", "否", "是", false);
				dialog.setOnSelectListener(new MyCommonDialog.DialogOnSelectListener() {
					
					@Override
					public void sureSelected(boolean select) {
						// quitOrder runs only when the dialog reports false. This paid-state
						// button passes true, and the unpaid cancel below passes false.
						if(!select)
							((OrderListDetailAct)context).quitOrder(true);
					}
				});
				break;
			
			case R.id.btn_oci_pay:
				((OrderListDetailAct)context).toPayAct();
				break;
			case R.id.btn_oci_quit:
				dialog.show();
				dialog.setData("温馨提示", "确定要取消订单吗？", "否", "是", false);
				dialog.setOnSelectListener(new MyCommonDialog.DialogOnSelectListener() {
					
					@Override
					public void sureSelected(boolean select) {
						if(!select)
							((OrderListDetailAct)context).quitOrder(false);
					}
				});
				break;
			case R.id.btn_oci_delete:
				//删除订单
				((OrderListDetailAct)context).deleteorder();
				break;
			case R.id.phone_btn:
				// 打电话
				if (((OrderListDetailAct) context).shopTel != null) {
					Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+((OrderListDetailAct) context).shopTel));
					intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					((OrderListDetailAct) context).startActivity(intentPhone); 
				}
				break;
			case R.id.charge_btn:
				((OrderListDetailAct)context).refundOrder();
				break;
		}
	}

	/**
	 * 设置优惠卷
	 * @param price
	 */
	public void setCouponInfo(String price){
		if(price!=null)
		{
			// For a stored price "30" and coupon "5", each is parsed by NumberDeal.perPrice, the
			// difference is turned into a string and passed through perPrice again, and the result
			// is shown. A null coupon puts the stored price back, undoing the discount.
			tv_price.setText(NumberDeal.perPrice((NumberDeal.perPrice(this.price)-NumberDeal.perPrice(price))+"")+"");
		}else{
			tv_price.setText(this.price);
		}
	}
}
