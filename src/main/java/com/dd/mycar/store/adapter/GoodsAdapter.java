/*
 * Feeds a list view with goods rows, each showing a name, a new price and an older price from one
 * GoodsInfo. The goods and present-goods lists come from the four-argument constructor or from
 * setData. getView reads only the goods list, by position, and recycles row views through a
 * ViewHolder kept in each view's tag. setData swaps the data without a redraw, so the caller must
 * then set this adapter on its list or notify it.
 */
package com.dd.mycar.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.store.entity.GoodsInfo;
import com.dd.mycar.store.entity.PresentGoodsInfo;
import com.dd.mycar.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends MvpAdapter {

	private List<GoodsInfo> mGoods=new ArrayList<GoodsInfo>();
	
	private List<PresentGoodsInfo> preInfos=new ArrayList<PresentGoodsInfo>();
	
	private LayoutInflater mInflater;
	
	private ViewHolder mHolder;
	
	private Context mContext;
	
	private PresentGoodsAdapter pgAdaapter;
	
	private boolean showAll;
	
	private List<Boolean> isSelect;
	
	private ListView mListview;
	
	public GoodsAdapter(Context mContext,ListView mListview){
		this.mContext=mContext;
		this.mListview=mListview;
		mInflater = LayoutInflater.from(mContext);
		isSelect=new ArrayList<Boolean>();
		// mGoods is still the empty initial list here, so this loop adds nothing and isSelect
		// starts empty.
		for(int i=0;i<mGoods.size();i++){
			isSelect.add(false);
		}
		pgAdaapter=new PresentGoodsAdapter(mContext,preInfos);
	}
	
	public GoodsAdapter(Context mContext,List<GoodsInfo> goods,List<PresentGoodsInfo> preInfos,ListView mListview){
		this.mContext=mContext;
		this.mGoods=goods;
		this.preInfos=preInfos;
		this.mListview=mListview;
		mInflater = LayoutInflater.from(mContext);
		isSelect=new ArrayList<Boolean>();
		for(int i=0;i<mGoods.size();i++){
			isSelect.add(false);
		}
		pgAdaapter=new PresentGoodsAdapter(mContext,preInfos);
	}
	/**
	 * Replaces both lists by reference and rebuilds isSelect with one false per goods item; it
	 * does not call notifyDataSetChanged, which is why OtherStoreAdapter calls setAdapter right
	 * after it.
	 */
	public void setData(List<GoodsInfo> goods,List<PresentGoodsInfo> preInfos){
		this.mGoods=goods;
		this.preInfos=preInfos;
		isSelect=new ArrayList<Boolean>();
		for(int i=0;i<mGoods.size();i++){
			isSelect.add(false);
		}
	}

	@Override
	public int getCount() {
		return mGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_goods_layout, null);
			mHolder = new ViewHolder();
			mHolder.item_goods_name=(TextView) convertView.findViewById(R.id.item_goods_name);
			mHolder.item_goods_price=(TextView) convertView.findViewById(R.id.item_goods_price);
			mHolder.item_goods_4sprice=(TextView) convertView.findViewById(R.id.item_goods_4sprice);
			mHolder.item_goods_free_list=(MyListView) convertView.findViewById(R.id.item_goods_free_list);
			convertView.setTag(mHolder);
			
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo info=mGoods.get(position);			
		mHolder.item_goods_name.setText(info.getName());
		// Both prices get a yuan sign prefix, so a value of 120 shows as ￥120.
		mHolder.item_goods_price.setText("￥"+info.getNew_price());
		mHolder.item_goods_4sprice.setText("￥"+info.getOld_price());			
		return convertView;
	}

	class ViewHolder{
		TextView item_goods_name;
		TextView item_goods_price;
		TextView item_goods_4sprice;
		MyListView item_goods_free_list;
	}

	/**
	 * Stores the flag and asks the list to rebind every visible row.
	 */
	public void setShowAll(boolean showall) {
		this.showAll=showall;
		notifyDataSetChanged();		
	}
}
