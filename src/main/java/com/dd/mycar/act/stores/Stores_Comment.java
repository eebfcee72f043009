/*
 * Shows a store's score, its star image and a paged list of comments, with a button that asks the
 * hosting StoresDetailActivity for the next page. initData sets the first page and builds the
 * adapter over that same list object. setCommentList then appends later pages to it and refreshes,
 * so it needs initData to have received a non-empty list first. The "more" button is hidden once
 * any page returns fewer than perPage items, or when the first page is empty.
 */
package com.dd.mycar.act.stores;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.mycar.R;
import com.dd.mycar.act.StoresDetailActivity;
import com.dd.mycar.adapter.CommentAdapter;
import com.dd.mycar.store.entity.CommentInfo;
import com.dd.mycar.util.NumberDeal;
import com.dd.mycar.util.StarImgUtil;
import com.dd.mycar.view.MyListView;

import java.util.List;

public class Stores_Comment extends LinearLayout implements View.OnClickListener {

	Context context;
	TextView tv_score;
	MyListView lv_comment;
	Button btn_more;
	View v_score;

	CommentAdapter cAdapter;
	List<CommentInfo> list_data;
	
	/**
	 * Page size used to detect the last page. A page shorter than this means there is nothing more
	 * to load.
	 */
	int perPage = 10;
	
	public Stores_Comment(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Stores_Comment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		View vBoot = LayoutInflater.from(context).inflate(
				R.layout.stores_comment, this, true);
		v_score = vBoot.findViewById(R.id.v_sc_star_icon);
		tv_score = (TextView) vBoot.findViewById(R.id.tv_sc_stores_socre);
		lv_comment = (MyListView) vBoot.findViewById(R.id.mlv_sc_comment);
		btn_more = (Button)vBoot.findViewById(R.id.btn_sc_more_comment);
		
		btn_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sc_more_comment:
			((StoresDetailActivity)context).getCommentData();
			break;

		}

	}

	/**
	 * 数据赋值
	 */
	public void initData(String score, List<CommentInfo> listC) {
		lv_comment.setFocusable(false);
		tv_score.setText(NumberDeal.perScore(score) + "");
		v_score.setBackgroundResource(StarImgUtil.getStarImg(score));
		
		list_data = listC;
		if (listC != null && listC.size() > 0) {
			// With perPage 10, a first page of 7 comments hides the button, while a page of
			// exactly 10 keeps it visible.
			if(listC.size()<perPage){
				btn_more.setVisibility(View.GONE);
			}
			
			cAdapter = new CommentAdapter(list_data, context);
			lv_comment.setAdapter(cAdapter);
		}else{
			// A null or empty first page creates no adapter, so cAdapter stays null in that case.
			btn_more.setVisibility(View.GONE);
		}
	}
	
	public void setCommentList(List<CommentInfo> listC){
		if(listC.size()<perPage){
			btn_more.setVisibility(View.GONE);
		}
		// Appends into the list the adapter already holds, so notifyDataSetChanged is enough to
		// show the new rows. listC must not be null.
		list_data.addAll(listC);
		cAdapter.notifyDataSetChanged();
	}
	
	public void setMoreGone(){
		btn_more.setVisibility(View.GONE);
	}

}
