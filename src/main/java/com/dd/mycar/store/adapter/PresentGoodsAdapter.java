/*
 * Adapts a list of gift items to rows showing a name and an image loaded by URL. The imageLoader
 * and options used in getView are not declared in this class, so they come from MvpAdapter.
 */
package com.dd.mycar.store.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;
import com.dd.mycar.store.entity.PresentGoodsInfo;

import java.util.List;

/**
 * 赠送礼品列表：图片和名称
 */
public class PresentGoodsAdapter extends MvpAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied. A null list shows as empty through getCount, but getItem and
	 * getView then must not be called.
	 */
	private List<PresentGoodsInfo> mInfos;

	public PresentGoodsAdapter(Context mContext, List<PresentGoodsInfo> mInfos) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mInfos = mInfos;
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_presentgoods_layout, null);
		}
		// The list view only asks for positions below getCount, so this get stays in range.
		PresentGoodsInfo info = mInfos.get(position);
		((TextView) convertView.findViewById(R.id.presentgoods_text)).setText(info.getName());
		// The image name is appended to the upload base path, and the picture loads asynchronously
		// into the row's ImageView.
		imageLoader.displayImage("http://files.example/uploads/" + info.getImg(),
				(ImageView) convertView.findViewById(R.id.presentgoods_img), options);
		return convertView;
	}
}
