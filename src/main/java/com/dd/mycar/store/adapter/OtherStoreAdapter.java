/*
 * Binds store rows that each hold an inner goods list, a star rating and a picture, and loads more
 * goods into a row on demand. getView builds a new GoodsAdapter for each row and records it in
 * adapters at the row's index. Tapping a goods item opens OrderDetailActivity with that item and
 * its store. The show-more button reports the store id, a service type and a page number to the
 * registered OnBtnMoreClickListener, then advances that row's counter in showflags. The caller
 * passes the loaded data to updateView, which appends it and rebinds the row; with null it steps
 * the counter back and marks the row as having no more.
 */
package com.dd.mycar.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.OrderDetailActivity;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.store.entity.GoodsInfo;
import com.dd.mycar.store.entity.OtherStoreInfo;
import com.dd.mycar.store.entity.PresentGoodsInfo;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.view.MyListView;
import com.dd.pulltoref.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OtherStoreAdapter extends MvpAdapter {
	private ViewHolder mHolder;
	private LayoutInflater mInflater;
	private List<OtherStoreInfo> mInfos;
	private Context mContext;
	/**
	 * A flagW of 4 or 2 picks the service type sent on show-more and the name extra; any other
	 * value sends neither.
	 */
	private int flagW;
	/**
	 * The goods adapter last bound for each store, by store index, as updateView fetches them.
	 */
	private List<GoodsAdapter> adapters=new ArrayList<GoodsAdapter>();

	/**
	 * Per-store page counter, starting at 0; its value is sent as the page on each show-more tap
	 * and advanced afterwards.
	 */
	private List<Integer> showflags = new ArrayList<Integer>();

	public OtherStoreAdapter(Context mContext, List<OtherStoreInfo> mInfos,
			int flagW) {
		super();
		this.mInfos = mInfos;
		this.mContext = mContext;
		this.flagW = flagW;
		mInflater = LayoutInflater.from(mContext);
		// Both lists get exactly one slot per store present now, so positions at or beyond this
		// size have no counter and no adapter slot.
		for (int i = 0; i < mInfos.size(); i++) {
			showflags.add(0);
			adapters.add(null);
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_otherstore_layout,
					null);
			mHolder = new ViewHolder();
			mHolder.store_item_img = (ImageView) convertView
					.findViewById(R.id.store_item_img);
			mHolder.company_name = (TextView) convertView
					.findViewById(R.id.company_name);
			mHolder.place = (TextView) convertView.findViewById(R.id.place);
			mHolder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			mHolder.evaluate_img = (ImageView) convertView
					.findViewById(R.id.evaluate_img);
			mHolder.evaluate_num = (TextView) convertView
					.findViewById(R.id.evaluate_num);

			mHolder.item_goods_list = (MyListView) convertView
					.findViewById(R.id.item_goods_list);
			mHolder.btn_showmore = (Button) convertView
					.findViewById(R.id.btn_showmore);
			mHolder.showmore_img = (ImageView) convertView
					.findViewById(R.id.showmore_img);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final OtherStoreInfo info = mInfos.get(position);
		mHolder.company_name.setText(info.getShopName());
		mHolder.place.setText(info.getShopAddr());
		mHolder.distance.setText(info.getDistance() + " km");
		if (info.getScoreAvg() != null) {
			int score = (int) NumberDeal.perScore(info.getScoreAvg());
			mHolder.evaluate_img.setVisibility(View.VISIBLE);
			if (score > 0 && score <= 1) {
				mHolder.evaluate_img
						.setImageResource(R.drawable.evaluate_grade_1);
			} else if (score == 2) {
				mHolder.evaluate_img
						.setImageResource(R.drawable.evaluate_grade_2);
			} else if (score == 3) {
				mHolder.evaluate_img
						.setImageResource(R.drawable.evaluate_grade_3);
			} else if (score == 4) {
				mHolder.evaluate_img
						.setImageResource(R.drawable.evaluate_grade_4);
			} else if (score == 5) {
				mHolder.evaluate_img
						.setImageResource(R.drawable.evaluate_grade_5);
			} else {
				mHolder.evaluate_img.setVisibility(View.INVISIBLE);
			}
		} else {
			mHolder.evaluate_img.setVisibility(View.VISIBLE);
			mHolder.evaluate_img.setImageResource(R.drawable.evaluate_grade_5);
		}
		if (info.getScoreAvg() != null) {
			mHolder.evaluate_num.setText(NumberDeal.perScore(info.getScoreAvg())
					+ "分");
		} else {
			mHolder.evaluate_num.setText("5.0" + " 分");
		}

		final List<GoodsInfo> goods=info.getGoods();
		List<PresentGoodsInfo> presentGoodsInfos=info.getPresentGoods();
		// A new goods adapter is built on every bind, and setData is applied before setAdapter
		// because setData itself does not refresh the list.
		GoodsAdapter adapter = new GoodsAdapter(mContext,mHolder.item_goods_list);
		adapter.setData(goods, presentGoodsInfos);
		mHolder.item_goods_list.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(mHolder.item_goods_list);
		// updateView reads this slot, so it works only for rows that have been bound at least
		// once; before that the slot is null.
		adapters.set(position, adapter);
		mHolder.item_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int posit, long id) {
				// Which item posit refers to is decided by the goods list captured from this bind.
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("flag", flagW);
				if (flagW == 4) {
					intent.putExtra("name", "钣金喷漆");
				}
				if (flagW == 2) {
					intent.putExtra("name", "雷达救援");
				}
				intent.putExtra("content",goods.get(posit).getName());
				intent.putExtra("goodsId",goods.get(posit).getGoods_id());
				intent.putExtra("price",goods.get(posit).getNew_price());
				intent.putExtra("price4s",goods.get(posit).getOld_price());
				intent.putExtra("storeinfo", info);
				mContext.startActivity(intent);
			}
		});

		mHolder.btn_showmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Traced: the first tap sends page "0" and stores 1, and the second sends "1" and
				// stores 2.
				int flag = showflags.get(position);

				// The store id is taken from the first goods item, so the store must have at least
				// one goods entry.
				if (flagW == 4) {
					OnBtnMoreClick(mInfos.get(position).getGoods()
							.get(0).getShop_id(), position, "0",
							flag + "");
				}
				if (flagW == 2) {
					OnBtnMoreClick(mInfos.get(position).getGoods()
							.get(0).getShop_id(), position, "1",
							flag + "");
				}
				// The counter advances even when flagW is neither 4 nor 2 and nothing was sent.
				showflags.remove(position);
				showflags.add(position, ++flag);
			}
		});

		String url = info.getShopUrl();	
		imageLoader.displayImage("http://files.example/uploads/" + url, mHolder.store_item_img,
				this.options);
		return convertView;
	}

	/**
	 * Receives the store id, the row position, the service type ("0" or "1") and the page number
	 * as a string.
	 */
	public interface OnBtnMoreClickListener {
		public void OnBtnMoreClick(String id, int position, String flag,
				String page);

	}

	private OnBtnMoreClickListener listener;

	public void setOnBtnMoreClickListener(OnBtnMoreClickListener listener) {
		this.listener = listener;
	}

	private void OnBtnMoreClick(String id, int position, String flag,
			String page) {
		// With no listener registered the tap is dropped, but the page counter still advances.
		if (listener != null) {
			listener.OnBtnMoreClick(id, position, flag, page);
		}
	}

	class ViewHolder {
		ImageView store_item_img;
		TextView company_name;
		TextView place;
		TextView distance;
		ImageView evaluate_img;
		TextView evaluate_num;
		MyListView item_goods_list;
		Button btn_showmore;
		ImageView showmore_img;
	}

	/**
	 * itemIndex is the adapter position, and mListView must be the list that shows this adapter,
	 * because its visible children are matched by offset from the first visible position.
	 */
	public void updateView(int itemIndex,ListView mListView,OtherStoreInfo newinfo) {
		// if something of that View is visible
		int visiblePosition = mListView.getFirstVisiblePosition();
		// For example, itemIndex 7 with first visible 5 gives child 2. An index outside the children
		// means the row is scrolled off the screen, so holder stays null.
		int index = itemIndex - visiblePosition;
		ViewHolder holder = null;
		if (index >= 0 && index < mListView.getChildCount()) {
			View view = mListView.getChildAt(itemIndex - visiblePosition);
			holder = (ViewHolder) view.getTag();
			holder.item_goods_list = (MyListView) view.findViewById(R.id.item_goods_list);
			holder.btn_showmore = (Button) view.findViewById(R.id.btn_showmore);
			holder.showmore_img = (ImageView)view.findViewById(R.id.showmore_img);
		}
		if (newinfo==null) {
			// Stepping back undoes the advance made on the tap, so with a counter of 2 the next
			// tap sends page "1" again.
			int flag = showflags.get(itemIndex);
			showflags.remove(itemIndex);
			showflags.add(itemIndex, --flag);
			if (holder != null) {
				holder.btn_showmore.setText("无更多服务！");
				holder.showmore_img.setVisibility(View.GONE);
			}
		} else {
			// New items are appended to the lists the stored info returns, and those lists are
			// then handed to the row's existing goods adapter.
			OtherStoreInfo info = mInfos.get(itemIndex);
			info.getGoods().addAll(newinfo.getGoods());
			info.getPresentGoods().addAll(newinfo.getPresentGoods());
			List<GoodsInfo> goods=info.getGoods();
			List<PresentGoodsInfo> presentGoodsInfos=info.getPresentGoods();
			adapters.get(itemIndex).setData(goods, presentGoodsInfos);
			// For an offscreen row only the data is updated, and its views are left as they are.
			if (holder != null) {
				holder.item_goods_list.setAdapter(adapters.get(itemIndex));
				Utils.setListViewHeightBasedOnChildren(holder.item_goods_list);
				holder.btn_showmore.setText("查看更多服务");
				holder.showmore_img.setVisibility(View.VISIBLE);
			}

			
		}
	}
}
