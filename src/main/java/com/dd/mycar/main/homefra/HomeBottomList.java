/*
 * Home-page list of sale goods. Construction requests the single-goods list for
 * CommonData.CITY_ID, and a "1001" response with at least one item fills a height-adjusting list
 * through SaleGoodsAdapter. Every outcome of the request (success, empty list, parse error or
 * network failure) hides MainActivity's firstView, so the context must be a MainActivity. Item
 * taps go through the shared onItemClick listener, which routes to login or to order detail, and
 * the "more" link opens SingleGoodsSoldAct.
 */
package com.dd.mycar.main.homefra;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.LoginActivity;
import com.dd.mycar.act.MainActivity;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.adapter.SaleGoodsAdapter;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.HomeGoods;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.OrderStatues;
import com.dd.mycar.view.ListViewForHeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

public class HomeBottomList extends LinearLayout implements View.OnClickListener {

	Context context;

	SaleGoodsAdapter sAdapter;

	List<HomeGoods> list_goods;

	ListViewForHeight plv_sale;

	TextView tv_more;

	HttpCommon hCommon;

	Gson gson;

	public HomeBottomList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public HomeBottomList(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		hCommon = HttpCommon.getInstance();
		gson = new Gson();

		View vBoot = inflater.inflate(R.layout.home_bottom_list, this, true);

		tv_more = (TextView) vBoot.findViewById(R.id.tv_hbl_more);
		tv_more.setOnClickListener(this);

		plv_sale = (ListViewForHeight) vBoot.findViewById(R.id.plv_hbl_home);
		plv_sale.setFocusable(false);

		getGoodsData();

	}

	/**
	 * Requires list_goods to be non-empty; only dealGoodsData calls it.
	 */
	public void initData() {
		sAdapter = new SaleGoodsAdapter(list_goods, context);
		plv_sale.setAdapter(sAdapter);
		plv_sale.setOnItemClickListener(onItemClick(context, list_goods));
		plv_sale.setFocusable(false);
	}

	/**
	 * 特卖商品的点击：未登录先登录，已登录进入订单填写（单品特卖列表同用）
	 */
	static AdapterView.OnItemClickListener onItemClick(final Context context, final List<HomeGoods> list_goods) {
		// The listener reads list_goods by the tapped position, so it must receive the same list,
		// in the same order, that the adapter displays.
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("123", "plv_sale OnItemClickListener" + position);

				Intent intent_order = null;
				// A null USER_ID means no user is logged in. Login then receives flag 3 and the
				// HomeGoods item itself, which putExtra accepts only as a Serializable or
				// Parcelable.
				if (CommonData.USER_ID == null) {
					intent_order = new Intent(context, LoginActivity.class);
					intent_order.putExtra("flag", 3);
					intent_order.putExtra("goods", list_goods.get(position));
				} else {
					intent_order = new Intent(context,
							OrderDetailActivity.class);
					// flag is the goods class string converted by NumberDeal.perStringToInt, and
					// name is that class's title from OrderStatues; otherFlag is always 1 from
					// this listener.
					intent_order.putExtra("flag", NumberDeal.perStringToInt(list_goods.get(position).getClasses()));
					intent_order.putExtra("name", OrderStatues.getStatuesTitle(list_goods.get(position).getClasses()));
					intent_order.putExtra("content", list_goods.get(position).getName());
					intent_order.putExtra("goodsId", list_goods.get(position).getGoodsId());
					intent_order.putExtra("price", list_goods.get(position).getMycarPrice());
					intent_order.putExtra("price4s", list_goods.get(position).getOldPrice());
					intent_order.putExtra("otherFlag", 1);
					intent_order.putExtra("shopName", list_goods.get(position).getShopName());
					intent_order.putExtra("shopAdr", list_goods.get(position).getShopAddr());
					intent_order.putExtra("shopId", list_goods.get(position).getShopId());
					intent_order.putExtra("shopTel", list_goods.get(position).getShopTel());
				}

				context.startActivity(intent_order);
			}
		};
	}

	private void getGoodsData() {
		// page=0 requests only the first page; the URL passes through CommonData.getParm before it
		// is sent.
		hCommon.getDataGet(CommonData.getParm("http://api.carservice.example/api/otherGoods/searchToSingleGoods.do?page=0&cityId="+CommonData.CITY_ID), callBack);
	}

	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealGoodsData(responseInfo.result);
		}

		// A network failure hides firstView too, matching the finally block in dealGoodsData.
		@Override
		public void onFailure(HttpException error, String msg) {
			((MainActivity) context).firstView.setVisibility(View.GONE);
		}
	};

	private void dealGoodsData(String result) {
		// The finally block hides firstView whatever happens here, including exceptions that the
		// catch only logs.
		try {
			Log.e("123", result);
			BaseRes<List<HomeGoods>> bRsp = gson.fromJson(result,
					new TypeToken<BaseRes<List<HomeGoods>>>() {
					}.getType());
			// Only code "1001" is treated as success; any other code, or an empty list, leaves the
			// list view without an adapter.
			if (bRsp.getHead().getCode().equals("1001")) {
				list_goods = bRsp.getData();
				if (list_goods != null && list_goods.size() > 0) {
					initData();
				}
			}
		} catch (Exception e) {
			Log.e("123",""+e.getMessage());
		} finally {
			((MainActivity) context).firstView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hbl_more:
			Intent intent_good = new Intent(context, SingleGoodsSoldAct.class);
			context.startActivity(intent_good);
			break;

		default:
			break;
		}
	}

}
