/*
 * Lists the user's orders in a list view, filtered by a status string chosen from a tab strip and
 * loaded page by page through an OrderListPresenter, which calls back into bindOrderList and
 * deleteResult. Every reload path (becoming visible, resuming while visible, switching tab,
 * quitting an order or a successful delete) resets page to 0 and swaps in a new mInfos before
 * calling initData. The load-more button instead increments page and appends to the list. Each
 * bind rebuilds the adapter over mInfos, so the item click handler and the adapter read the same
 * list. Requests go out only when CommonData.USER_ID is set.
 */
package com.dd.mycar.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dd.mycar.R;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.order.adapter.OrderListAdapter;
import com.dd.mycar.order.entity.OrderInfo;
import com.dd.mycar.order.presenter.OrderListPresenter;
import com.dd.mycar.order.presenter.OrderListPresenterImpl;
import com.dd.mycar.util.ProgressView;
import com.dd.mycar.view.AppTitle;
import com.dd.mycar.view.OrderTableView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment implements OrderListView,
		OrderTableView.TableViewSelectListener,View.OnClickListener,OrderQuitListener,OrderListAdapter.OnDeleteBtnClickListener {

	private ListView orderlist_listview;
	private AppTitle at_orderlist_title;
	private OrderTableView acr_ordertable;
	private RelativeLayout act_orderlist_loadmore_rl ;
	private  Button act_orderlist_loadmore ;
	/**
	 * Status filter sent with each load; null for the first tab, and set only through switchTitle.
	 */
	private String status;
	private RelativeLayout no_message_rl;
	/**
	 * Zero-based page index, sent to the presenter as a string.
	 */
	private int page = 0;
	private OrderListPresenter mPresenter;
	/**
	 * Orders shown so far; resets replace the list object instead of clearing it, and
	 * bindOrderList appends to whichever list is current.
	 */
	private List<OrderInfo> mInfos = new ArrayList<OrderInfo>();
	private OrderListAdapter adapter;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {

		View vi = inflater.inflate(R.layout.act_orderlist_layout, null);
		init (vi);
		return vi;
	}
	
	/**
	 * Must run before any load, since initData uses mPresenter and bindOrderList uses the views
	 * found here.
	 */
	private void init (View vi){
		
		at_orderlist_title = (AppTitle) vi.findViewById(R.id.at_orderlist_title);
		acr_ordertable = (OrderTableView) vi.findViewById(R.id.acr_ordertable);
		orderlist_listview = (ListView) vi.findViewById(R.id.orderlist_listview);
		acr_ordertable.setOnTableViewSelectListener(this);
		act_orderlist_loadmore_rl = (RelativeLayout) vi.findViewById(R.id.act_orderlist_loadmore_rl);
		act_orderlist_loadmore = (Button) vi.findViewById(R.id.act_orderlist_loadmore);
		act_orderlist_loadmore.setOnClickListener(this);
		no_message_rl = (RelativeLayout) vi.findViewById(R.id.no_message_rl);
		mPresenter = new OrderListPresenterImpl(getActivity());
		mPresenter.attachView(this);
		
		
		at_orderlist_title.setTitle("订单");
		at_orderlist_title.setBackGone();
		orderlist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_detail = new Intent(getActivity(), OrderListDetailAct.class);
				// position indexes mInfos directly, which matches the rows because each adapter is
				// built over the current mInfos.
				intent_detail.putExtra("orderId", mInfos.get(position).getTcInfo().getOrderId());
				intent_detail.putExtra("status", mInfos.get(position).getTcInfo().getStatus());
				intent_detail.putExtra("couponName", mInfos.get(position).getCouponName());
				intent_detail.putExtra("couponNum", mInfos.get(position).getCouponNum());
				intent_detail.putExtra("couponId", mInfos.get(position).getCouponId());
				System.out.println(mInfos.get(position).getCouponName()+mInfos.get(position).getCouponNum());
				startActivity(intent_detail);
				
			}
		});
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads from the first page every time the fragment becomes visible, such as when a
		// pager swipes to it.
		if (isVisibleToUser) {
			page = 0;
			mInfos = new ArrayList<OrderInfo>();
			initData();
		}

	}

	private void initData() {
		// Without a user id no request is made; the list is emptied only if an adapter was already
		// set, so a never-loaded fragment just shows the toast.
		if (CommonData.USER_ID != null) {
			mPresenter.loadOrderInfos(CommonData.USER_ID, status, page+"");
		}else{
			Toast.makeText(getActivity(), "请登录后查看！！", Toast.LENGTH_LONG).show();
			if (adapter != null) {
				mInfos = new ArrayList<OrderInfo>();
				adapter = new OrderListAdapter(getActivity(), mInfos);
				adapter.setQuitListener(this);
				adapter.setonDeleteBtnClick(this);
				orderlist_listview.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		// Limits the resume reload to the visible fragment, so hidden pages in a pager do not also
		// send a request.
		if (getUserVisibleHint()) {
			page = 0;
			mInfos = new ArrayList<OrderInfo>();
			initData();
		}
	}

	@Override
	public void showProgress() {
		ProgressView.getInstance().dialogShow(getActivity());
	}

	@Override
	public void dismissProgress() {
		ProgressView.getInstance().dialogDismiss();
	}

	@Override
	public void bindOrderList(List<OrderInfo> orderInfos) {
		// An empty page after earlier results means the end was reached; the list and page stay as
		// they are and the load-more button is hidden.
		if (orderInfos.size() == 0 && mInfos.size() !=0) {
			showToast("无更多订单");
			act_orderlist_loadmore_rl.setVisibility(View.GONE);
		} else{
			no_message_rl.setVisibility(View.GONE);
			// Example: a first page of 5 orders shows load-more; tapping it requests page 1, and
			// if 3 come back the list grows to 8 and the button hides.
			if (orderInfos.size() >= 5) {
				act_orderlist_loadmore_rl.setVisibility(View.VISIBLE);
			} else {
				act_orderlist_loadmore_rl.setVisibility(View.GONE);
			}
			// Here the list was empty too, so the empty-state view is shown and a page above 0
			// steps back by one.
			if (orderInfos.size() == 0) {
				if (page>0) {
					page--;
				}
				no_message_rl.setVisibility(View.VISIBLE);
			}
			mInfos.addAll(orderInfos);
			adapter = new OrderListAdapter(getActivity(), mInfos);
			adapter.setQuitListener(this);
			adapter.setonDeleteBtnClick(this);
			orderlist_listview.setAdapter(adapter);

		}

	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}



	@Override
	public void onTableViewSelect(int sb) {
		// This local shadows the status field; switchTitle copies it over.
		String status = null;
		// Tab index 0 gives a null filter and indexes 1 to 4 give fixed status strings, some
		// holding two comma-separated values; any other index also leaves null.
		switch (sb) {
		case 0:
			status = null;
			break;
		case 1:
			status = "2";
			break;
		case 2:
			status = "3,9";
			break;
		case 3:
			status = "4";
			break;
		case 4:
			status = "6,7";
			break;
		default:
			break;
		}
		
		this.switchTitle(sb, status, true);
	}

	/**
	 * With isThisPageClick false this only records the tab and filter, leaving the load to the
	 * next visibility change or resume.
	 */
	public void switchTitle(int position,String status,boolean isThisPageClick) {
		acr_ordertable.setSelect(position);
		page = 0;
		mInfos = new ArrayList<OrderInfo>();
		this.status = status;
		if (isThisPageClick) {
			initData();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_orderlist_loadmore:	//加载更多
			// Advances the page before loading so the next result set is appended to mInfos.
			page++;
			initData();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void quitSuccess() {
		mInfos = new ArrayList<OrderInfo>();
		page = 0;
		initData();
	}
	@Override
	public void deleteResult(boolean result) {
		if (result) {
			showToast("删除成功");
			mInfos = new ArrayList<OrderInfo>();
			page = 0;
			initData();
		}else {
			showToast("删除失败，请重试！");
		}
		
	}
	@Override
	public void onDeleteBtnClick(String orderId) {
		// The outcome comes back through deleteResult, which reloads from page 0 on success.
		mPresenter.deleteOrder(CommonData.USER_ID, orderId);//删除订单
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("MainScreen");
	}
}
