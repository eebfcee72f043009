/*
 * Shows a list of names, each with an image, a highlight for the chosen row, and a letter header
 * above the first row of each run of entries that share a first character. The three constructor
 * lists line up by index. stringArr gives the character the header compares, listData gives the
 * shown text, and urls gives the image path. cur_pos marks the highlighted row, and -1 highlights
 * none.
 */
package com.dd.mycar.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.mvp.MvpAdapter;

import java.util.List;

public class MauAdapter extends MvpAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * The row count comes from this list, so listData and urls need at least as many entries, and
	 * each entry must be non-empty for charAt(0).
	 */
	private List<String> stringArr;
	private List<String> listData;
	/**
	 * This is public so callers can move the highlight. A new value only shows once rows are drawn
	 * again through getView.
	 */
	public int cur_pos = -1;
	private List<String> urls;

	public MauAdapter(Context context, List<String> stringArr,
			List<String> listData, List<String> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.cur_pos = -1;
		this.stringArr = stringArr;
		this.listData = listData;
		this.urls = list;
	}

	public int getCount() {
		return stringArr == null ? 0 : stringArr.size();
	}

	public Object getItem(int position) {
		return stringArr == null ? null : listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder = null;

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.item_cartype_manu, null);
			holder = new ViewHolder();
			holder.firstCharHintTextView = (TextView) convertView
					.findViewById(R.id.text_first_char_hint);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_ct_item);
			holder.showview = (ImageView) convertView
					.findViewById(R.id.showview);
			holder.view = convertView.findViewById(R.id.view);
			holder.view_first_char_hint = convertView
					.findViewById(R.id.view_first_char_hint);
			holder.tv_ct_image = (ImageView) convertView
					.findViewById(R.id.tv_ct_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.view.setVisibility(View.VISIBLE);
		holder.nameTextView.setText(listData.get(position));
		// The image path is added to a fixed prefix and passed, with the row's image view, to the
		// inherited imageLoader and options.
		String url = "http://api.example/" + urls.get(position);

		imageLoader.displayImage(url, holder.tv_ct_image,
				options);

		// Both branches set visibility and colour, because a recycled row may still carry a
		// previous row's highlight.
		if (cur_pos == position) {
			holder.showview.setVisibility(View.VISIBLE);
			holder.nameTextView.setTextColor(Color.parseColor("#ffa800"));
		} else {
			holder.showview.setVisibility(View.GONE);
			holder.nameTextView.setTextColor(Color.BLACK);
		}

		// Row 0 compares against a space, so it gets a header unless its entry starts with a
		// space. For stringArr audi, bmw, benz, rows 0 and 1 show A and B, and row 2 shows none
		// because its b matches the row before.
		char previewHintStr = ' ';
		if (position - 1 >= 0) {
			previewHintStr = stringArr.get(position - 1).charAt(0);
		}

		char currentHintStr = stringArr.get(position).charAt(0);
		if (currentHintStr != previewHintStr) {

			holder.firstCharHintTextView.setVisibility(View.VISIBLE);
			holder.view_first_char_hint.setVisibility(View.VISIBLE);
			holder.firstCharHintTextView
					.setText(String.valueOf(currentHintStr).toUpperCase());
		} else {

			holder.firstCharHintTextView.setVisibility(View.GONE);
			holder.view_first_char_hint.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView showview;
		public TextView firstCharHintTextView;
		public TextView nameTextView;
		public View view;
		public View view_first_char_hint;
		private ImageView tv_ct_image;
	}

}
