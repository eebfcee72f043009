/*
 * Lists orders, one row per OrderInfo, filling a recycled row through a ViewHolder and choosing
 * which buttons and labels show from the order's status string. Each row's buttons act on that
 * row's order: pay opens OrderPayAct with order, shop and price extras, evaluate opens
 * EvaluateActivity, delete goes to a registered OnDeleteBtnClickListener, and chargeback posts a
 * request whose reply dealQuitData parses. One callback and the ProgressView singleton serve every
 * row's chargeback, and a success reply calls the OrderQuitListener. getView sets mHolder and
 * initData reads it, so initData depends on being called from getView.
 */
package com.dd.mycar.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.order.entity.CarInfo;
import com.dd.mycar.order.entity.OrderInfo;
import com.dd.mycar.order.entity.TCOrdersInfo;
import com.dd.mycar.order.view.EvaluateActivity;
import com.dd.mycar.order.view.OrderPayAct;
import com.dd.mycar.order.view.OrderQuitListener;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.OrderStatues;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.util.ToastCommon;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfo> mInfos;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row currently being bound; it only describes the right row during one getView
	 * call.
	 */
	private ViewHolder mHolder;
	/**
	 * Optional; onDeleteBtnClick does nothing while it is null.
	 */
	private OnDeleteBtnClickListener listener;
	/**
	 * Called by dealQuitData on a successful chargeback without a null check, so setQuitListener
	 * must run before any reply arrives.
	 */
	private OrderQuitListener oqListener; 
	
	private int blue;
	private int gray;
	public OrderListAdapter(Context context,List<OrderInfo> data){
		this.mContext=context;
		this.mInfos=data;
		this.mInflater=LayoutInflater.from(mContext);
		blue = mContext.getResources().getColor(R.color.blue);
		gray = mContext.getResources().getColor(R.color.black_9);
	}
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A new row caches its child views in a holder set as its tag; a recycled row gets them
		// back from the tag.
		if (convertview==null) {
			convertview=mInflater.inflate(R.layout.item_order_layout, null);
			mHolder=new ViewHolder();
			mHolder.item_order_name=(TextView) convertview.findViewById(R.id.item_order_name);
			mHolder.item_order_time=(TextView) convertview.findViewById(R.id.item_order_time);
			mHolder.item_order_status=(TextView) convertview.findViewById(R.id.item_order_status);
			mHolder.item_order_place=(TextView) convertview.findViewById(R.id.item_order_place);
			mHolder.item_order_cartype=(TextView) convertview.findViewById(R.id.item_order_cartype);
			mHolder.pay_btn=(Button) convertview.findViewById(R.id.pay_btn);
			mHolder.evaluate_btn=(Button) convertview.findViewById(R.id.evaluate_btn);
			mHolder.delete_btn=(Button) convertview.findViewById(R.id.delete_btn);
			mHolder.btn_chargeback=(Button) convertview.findViewById(R.id.btn_chargeback);
			mHolder.order_price=(TextView) convertview.findViewById(R.id.order_price);
			mHolder.text_pasttime=(TextView) convertview.findViewById(R.id.text_pasttime);
			mHolder.price_symbol=(TextView) convertview.findViewById(R.id.price_symbol);
			convertview.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertview.getTag();			
		}
		initData(position);
		return convertview;
	}
	private void initData(int position){
		// When the order at this position is null, or has no TCOrdersInfo, nothing is rebound, so
		// a recycled row keeps the previous order's text, visibilities and listeners.
		final OrderInfo info=mInfos.get(position);
		if (info!=null) {
			final TCOrdersInfo tcInfo=info.getTcInfo();
			final CarInfo cinfo=info.getCinfo();
			if (tcInfo!=null&&tcInfo!=null) {
				mHolder.item_order_name.setText(OrderStatues.getStatuesTitle(tcInfo.getTypes()));//订单名称
				mHolder.item_order_time.setText(tcInfo.getTime());//下单时间
				mHolder.item_order_place.setText(info.getComName());//商家
				// With no CarInfo the car type text is left unchanged, so a recycled row keeps its
				// old value.
				if(cinfo!=null){
				mHolder.item_order_cartype.setText(cinfo.getBrandName());//车型
				}
				
				// Every status branch sets the visibility of all seven buttons and labels, so
				// nothing from a recycled row's earlier order stays visible; statuses are matched
				// as exact strings, and a value outside "1" to "11" changes none of them.
				if ("1".equals(tcInfo.getStatus())) {//已取消
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.delete_btn.setVisibility(View.VISIBLE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.item_order_status.setText("已取消");
				}
				if ("2".equals(tcInfo.getStatus())) {//待支付
					mHolder.pay_btn.setVisibility(View.VISIBLE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.delete_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.item_order_status.setText("待支付");
				}
				if ("3".equals(tcInfo.getStatus())) {// 服务中
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.delete_btn.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.item_order_status.setText("服务中");
				}
				// These four statuses share the same hidden and shown controls; the inner branch
				// picks the label and whether delete or evaluate shows, with 6 and 11 sharing a
				// label.
				if ("4".equals(tcInfo.getStatus())||"5".equals(tcInfo.getStatus())
						||"6".equals(tcInfo.getStatus())||"11".equals(tcInfo.getStatus())) {//4待评价，5已完成，6、11退款中
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					if ("4".equals(tcInfo.getStatus())) {
						mHolder.item_order_status.setText("待评价");
						mHolder.delete_btn.setVisibility(View.GONE);
						mHolder.evaluate_btn.setVisibility(View.VISIBLE);//待评价状态---->隐藏待支付、退款、状态
					}else if ("5".equals(tcInfo.getStatus())) {
						mHolder.item_order_status.setText("已完成");
						mHolder.delete_btn.setVisibility(View.VISIBLE);
						mHolder.evaluate_btn.setVisibility(View.GONE);
					}else if ("6".equals(tcInfo.getStatus())||"11".equals(tcInfo.getStatus())) {
						mHolder.item_order_status.setText("退款中");
						mHolder.delete_btn.setVisibility(View.GONE);
						mHolder.evaluate_btn.setVisibility(View.GONE);
					}
				}
				
				// Refunded orders are the only ones that hide both the price and its symbol.
				if ("7".equals(tcInfo.getStatus())) {//已退款
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.GONE);
					mHolder.order_price.setVisibility(View.GONE);
					mHolder.delete_btn.setVisibility(View.GONE);
					mHolder.item_order_status.setText("已退款");
				}
				
				if ("8".equals(tcInfo.getStatus())) {//订单异常
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.delete_btn.setVisibility(View.GONE);
					mHolder.item_order_status.setText("订单异常");
				}
				
				// Status 9 shows the past-time label; status 10 shows the same status text but
				// offers delete instead.
				if ("9".equals(tcInfo.getStatus())) {//已过期
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.VISIBLE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.delete_btn.setVisibility(View.GONE);
					mHolder.item_order_status.setText("已过期");
				}
				if ("10".equals(tcInfo.getStatus())) {//已过期
					mHolder.pay_btn.setVisibility(View.GONE);
					mHolder.btn_chargeback.setVisibility(View.GONE);
					mHolder.evaluate_btn.setVisibility(View.GONE);
					mHolder.text_pasttime.setVisibility(View.GONE);
					mHolder.price_symbol.setVisibility(View.VISIBLE);
					mHolder.order_price.setVisibility(View.VISIBLE);
					mHolder.delete_btn.setVisibility(View.VISIBLE);
					mHolder.item_order_status.setText("已过期");
				}
				
				// With a coupon, the shown price is perPrice of the total minus perPrice of the
				// coupon, and that double is turned to a String and passed through perPrice again;
				// without one, the total is shown as received.
				if (info.getCouponNum()!=null) {
					double trade=NumberDeal.perPrice(tcInfo.getTotalPrice());
					double counpon=NumberDeal.perPrice(info.getCouponNum());
					double cha=trade-counpon;
					String total_price=String.valueOf(cha);
					mHolder.order_price.setText(String.valueOf(NumberDeal.perPrice(total_price)));
				}else{
				mHolder.order_price.setText(tcInfo.getTotalPrice());
				}
				// Read now because the listener runs later, when mHolder may belong to another
				// row.
				final String shown_price = mHolder.order_price.getText().toString();
				// Listeners are set on every bind to replace those of the order a recycled row
				// showed before; each closure keeps this row's info, tcInfo and cinfo.
				mHolder.pay_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// "price" is the figure shown in the row, after any coupon; "neddprice"
						// carries the full total. "brand" is absent when there is no CarInfo.
						Intent intent=new Intent(mContext,OrderPayAct.class);
						if (cinfo!=null) {
							intent.putExtra("brand", cinfo.getBrandName());
						}
						intent.putExtra("shopName", info.getComName());
						intent.putExtra("buyerName", tcInfo.getAddresseeName());
						intent.putExtra("buyerTel",tcInfo.getAddresseeTel());
						intent.putExtra("price",shown_price);
						intent.putExtra("coup", info.getCouponNum());
						intent.putExtra("coupon_id", info.getCouponId());
						intent.putExtra("shopTel", info.getShopTel());
						intent.putExtra("orderId", tcInfo.getOrderId());
						intent.putExtra("goodsId", tcInfo.getGoodsId());
						intent.putExtra("orderCode", tcInfo.getOrderCode());
						intent.putExtra("neddprice", tcInfo.getTotalPrice());
						intent.putExtra("type", tcInfo.getTypes());
						mContext.startActivity(intent);
					}
				});
				mHolder.evaluate_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,EvaluateActivity.class);
						intent.putExtra("userId", tcInfo.getUserId());
						intent.putExtra("shopId", tcInfo.getShopId());
						intent.putExtra("type", tcInfo.getTypes());
						intent.putExtra("orderId", tcInfo.getOrderId());
						mContext.startActivity(intent);
					}
				});
				mHolder.btn_chargeback.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog is dismissed by the shared callback whether the request
						// succeeds or fails.
						ProgressView.getInstance().dialogShow(mContext);
						RequestParams params=new RequestParams();
						params.addBodyParameter("orderId",tcInfo.getOrderId());
						params.addBodyParameter("goodsId",tcInfo.getGoodsId());
						params.addBodyParameter("appId","YOUR_APP_ID");
						// The reply comes back to the single shared callBack, which has no link to
						// the row that sent it.
						HttpCommon.getInstance().getDataPost("http://service.example/api/order/backOrder.do",
								params,callBack);
					}
				});
				mHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onDeleteBtnClick(tcInfo.getOrderId());
					}
				});
		}
		}
	}
	/**
	 * Shared by every row's chargeback request: success dismisses the dialog and hands the body to
	 * dealQuitData, failure dismisses it and shows the failure toast.
	 */
	RequestCallBack<String> callBack=new RequestCallBack<String>() {
		

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			ProgressView.getInstance().dialogDismiss();
			dealQuitData(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			
			ProgressView.getInstance().dialogDismiss();
			ToastCommon.showToast(mContext,"提交失败！");
		}
	};
	public void setQuitListener(OrderQuitListener l){
		this.oqListener=l;
	}
	/**
	 * A reply counts as a successful chargeback only when the head code is "1001" and data is
	 * neither empty nor "0"; then the success toast shows and oqListener.quitSuccess runs. Code
	 * "1001" with empty or "0" data shows the failure toast, and any other code shows the head's
	 * message. A null or unparsable reply, or a missing head, is caught and ignored. The finally
	 * block dismisses the dialog in every case, so the dismiss calls inside the branches repeat
	 * it.
	 */
	private void dealQuitData(String result) {
		 
		try {
			Gson gson=new Gson();
			BaseRes<String> bRsp=gson.fromJson(result, new TypeToken<BaseRes<String>>() {
			}.getType());
			if (bRsp.getHead().getCode().equals("1001")) {
				String data=bRsp.getData();
				if (TextUtils.isEmpty(data)) {
					ToastCommon.showToast(mContext, "提交失败！");
					ProgressView.getInstance().dialogDismiss();
				} else if(data.equals("0")){
					ToastCommon.showToast(mContext, "提交失败！");
					ProgressView.getInstance().dialogDismiss();
				}else{
					ToastCommon.showToast(mContext, "退单成功！");
					oqListener.quitSuccess();
				}
			}else {
				ToastCommon.showToast(mContext,bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			
		}finally{
			ProgressView.getInstance().dialogDismiss();
		}
		
	}
	/**
	 * Child views of one row, stored as that row's tag so later binds skip the lookups.
	 */
	class ViewHolder{
		TextView item_order_name;
		TextView item_order_time;
		TextView item_order_status;
		TextView item_order_place;
		TextView item_order_cartype;
		Button pay_btn;
		Button evaluate_btn;
		Button delete_btn;
		Button btn_chargeback;
		TextView order_price;
		TextView text_pasttime;
		TextView price_symbol;
	}
	
	/**
	 * Receives the order id of the row whose delete button was pressed.
	 */
	public interface OnDeleteBtnClickListener{
		void onDeleteBtnClick(String orderId);
	}
	
	/**
	 * Replaces any listener set before; passing null turns delete clicks into no-ops.
	 */
	public void setonDeleteBtnClick(OnDeleteBtnClickListener listener){
		this.listener = listener;
	}
	
	private void onDeleteBtnClick(String orderId) {
		if(listener != null)
		listener.onDeleteBtnClick(orderId);
	}
}
