/*
 * Lists flash-sale goods one page at a time. onCreate asks for page 0; each successful non-empty
 * reply appends rows and advances page, and onScroll asks for the next page once the last row
 * shows. isLoading keeps one request in flight, and isEnd stops paging after the first empty or
 * null data. Item clicks use HomeBottomList's handler over the same list the adapter shows.
 */
package com.dd.mycar.main.homefra;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dd.mycar.R;
import com.dd.mycar.act.BaseActivity;
import com.dd.mycar.adapter.SaleGoodsAdapter;
import com.dd.mycar.bean.BaseRes;
import com.dd.mycar.commondata.CommonData;
import com.dd.mycar.home.bean.HomeGoods;
import com.dd.mycar.http.HttpCommon;
import com.dd.mycar.util.ToastCommon;
import com.dd.mycar.view.AppTitle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品特卖列表，滑到底部加载下一页
 */
public class SingleGoodsSoldAct extends BaseActivity implements AbsListView.OnScrollListener {

	private AppTitle at_asg_title;
	private ListView lv_asg_goods;
	private SaleGoodsAdapter sAdapter;
	/**
	 * The adapter and the click handler share this list, so it is only appended to and never
	 * replaced.
	 */
	private List<HomeGoods> list_goods = new ArrayList<HomeGoods>();
	private int page = 0;//下一页
	/**
	 * isLoading is set before each request and cleared on failure or after parsing; once isEnd is
	 * set, nothing here clears it.
	 */
	private boolean isLoading, isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_good);

		at_asg_title = (AppTitle) findViewById(R.id.at_asg_title);
		at_asg_title.setTitle("单品特卖");
		lv_asg_goods = (ListView) findViewById(R.id.lv_asg_goods);
		sAdapter = new SaleGoodsAdapter(list_goods, this);
		lv_asg_goods.setAdapter(sAdapter);
		lv_asg_goods.setOnItemClickListener(HomeBottomList.onItemClick(this, list_goods));
		lv_asg_goods.setOnScrollListener(this);
		getGoodsData();
	}

	private void getGoodsData() {
		// Set before sending, so onScroll firing again while the list settles cannot start a
		// second request for the same page.
		isLoading = true;
		HttpCommon.getInstance().getDataGet(CommonData.getParm("http://api.carservice.example/api/otherGoods/searchToSingleGoods.do?page="
				+ page + "&cityId=" + CommonData.CITY_ID), callBack);
	}

	RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dealGoodsData(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			isLoading = false;
			ToastCommon.showToast(SingleGoodsSoldAct.this, "请求失败！");
		}
	};

	private void dealGoodsData(String result) {
		try {
			BaseRes<List<HomeGoods>> bRsp = new Gson().fromJson(result,
					new TypeToken<BaseRes<List<HomeGoods>>>() {
					}.getType());
			// A non-success code shows the server's message and leaves page unchanged, so the next
			// scroll to the end asks for the same page again.
			if (bRsp.getHead().getCode().equals("1001")) {
				if (bRsp.getData() != null && bRsp.getData().size() > 0) {
					list_goods.addAll(bRsp.getData());
					sAdapter.notifyDataSetChanged();
					// Advanced only after rows were added: e.g. page 0 returns 10 rows, page
					// becomes 1, and the next request asks for page=1.
					page++;
				} else {
					isEnd = true;
				}
			} else {
				ToastCommon.showToast(this, bRsp.getHead().getMsg());
			}
		} catch (Exception e) {
			// An unparsable reply or a missing head lands here; the finally block still clears
			// isLoading, so paging can retry.
			ToastCommon.showToast(this, getString(R.string.notice_nodata));
		} finally {
			isLoading = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * E.g. 10 rows, the first visible at 4 and 6 visible gives 4+6>=10, which loads.
	 * totalItemCount>0 keeps an empty list from triggering a load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行可见时加载下一页
		if (!isLoading && !isEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			getGoodsData();
		}
	}
}
