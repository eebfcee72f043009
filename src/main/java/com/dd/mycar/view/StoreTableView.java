/*
 * A three-tab filter bar for a store list. init inflates a layout into this LinearLayout, fills in
 * the default labels and makes the three containers report clicks to onClick. A click turns the
 * chosen tab's text red, shows its indicator image and greys the other two tabs. onSelect then
 * passes the tab index, 0 to 2, to the registered listener if there is one. The first tab starts
 * highlighted, but no callback fires for that starting state.
 */
package com.dd.mycar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.mycar.R;

/**
 * 自定义tabview，用于店铺列表筛选
 * */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class StoreTableView extends LinearLayout implements View.OnClickListener{
	
	// Label views bound in init; setTabText writes them.
	private TextView mtabText1, mtabText2, mtabText3;
	// Indicator images; after init and after every click, exactly one of the three is VISIBLE.
	private ImageView table_img1, table_img2, table_img3;
	// Clickable tab containers; their ids choose the branch in onClick.
	private RelativeLayout rl1, rl2, rl3;
	private Context context;
	
	// Positions sent to TableViewSelectListener, in the same order as rl1 to rl3.
	public static final int TABLE_ONE = 0;  //第一个按钮
	public static final int TABLE_TWO = 1;  //第二个按钮
	public static final int TABLE_THREE = 2;  //第三个按钮
	
	public StoreTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public StoreTableView(Context context){
		super(context);
		this.context = context;
		init();
	}
	
	// Default labels indexed by tab position, used by setTabText for any null argument.
	private String[] mTitles = new String[] {
			"价格", "区域", "距离"
	};
	
	/**
	 * 设置标签显示内容，传入null时显示默认标题
	 * @param tab1
	 * @param tab2
	 * @param tab3
	 */
	public void setTabText(String tab1, String tab2, String tab3){
		// Each argument falls back on its own, so setTabText("A", null, null) shows "A" plus the
		// second and third defaults.
		if (tab1 == null) {
			mtabText1.setText(mTitles[0]);
		}else {
			mtabText1.setText(tab1);
		}
		if (tab2 == null) {
			mtabText2.setText(mTitles[1]);
		}else {
			mtabText2.setText(tab2);
		}
		if (tab3 == null) {
			mtabText3.setText(mTitles[2]);
		}else {
			mtabText3.setText(tab3);
		}
		
		invalidate();
	}
	
	
	// Both constructors call this before anything else, because every view field used by
	// setTabText and onClick is bound here.
	private void init() {
		// attachToRoot is true, so the children are added to this view and the returned v is this
		// layout itself.
		final View v = LayoutInflater.from(context).inflate(
				R.layout.store_tableview, this, true);  //this="父类的对象"
		mtabText1 = (TextView) v.findViewById(R.id.table_text1);
		mtabText2 = (TextView) v.findViewById(R.id.table_text2);
		mtabText3 = (TextView) v.findViewById(R.id.table_text3);
		table_img1 = (ImageView)v.findViewById(R.id.table_img1);
		table_img2 = (ImageView)v.findViewById(R.id.table_img2);
		table_img3 = (ImageView)v.findViewById(R.id.table_img3);
		// This runs before rl1 to rl3 are bound, which works because setTabText touches only the
		// text views.
		setTabText(null, null, null);
		
		// Marks the first tab as selected; no listener can be registered during construction, so
		// nothing is notified.
		table_img1.setVisibility(View.VISIBLE);
		table_img2.setVisibility(View.INVISIBLE);
		table_img3.setVisibility(View.INVISIBLE);
		
		mtabText1.setTextColor(getResources().getColor(R.color.red));
		mtabText2.setTextColor(getResources().getColor(R.color.black_3));
		mtabText3.setTextColor(getResources().getColor(R.color.black_3));
		
		rl1 = (RelativeLayout)v.findViewById(R.id.table_rl1);
		rl2 = (RelativeLayout)v.findViewById(R.id.table_rl2);
		rl3 = (RelativeLayout)v.findViewById(R.id.table_rl3);
		
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		
	}
	
	// Null until setOnTableViewSelectListener is called; onSelect checks for null.
	private TableViewSelectListener listener;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.table_rl1:
			//第一个按钮
			mtabText1.setTextColor(getResources().getColor(R.color.red));
			table_img1.setVisibility(View.VISIBLE);
			
			mtabText2.setTextColor(getResources().getColor(R.color.black_3));
			table_img2.setVisibility(View.INVISIBLE);
			
			mtabText3.setTextColor(getResources().getColor(R.color.black_3));
			table_img3.setVisibility(View.INVISIBLE);
			// The styling is updated before the callback, and clicking the already selected tab
			// still fires the callback again.
			onSelect(TABLE_ONE);
			
			break;
		case R.id.table_rl2:
			//第二个按钮
			mtabText2.setTextColor(getResources().getColor(R.color.red));
			table_img2.setVisibility(View.VISIBLE);
			
			mtabText1.setTextColor(getResources().getColor(R.color.black_3));
			table_img1.setVisibility(View.INVISIBLE);
			
			mtabText3.setTextColor(getResources().getColor(R.color.black_3));
			table_img3.setVisibility(View.INVISIBLE);
			onSelect(TABLE_TWO);
			
			break;
		case R.id.table_rl3:
			//第三个按钮
			mtabText3.setTextColor(getResources().getColor(R.color.red));
			table_img3.setVisibility(View.VISIBLE);
			
			mtabText2.setTextColor(getResources().getColor(R.color.black_3));
			table_img2.setVisibility(View.INVISIBLE);
			
			mtabText1.setTextColor(getResources().getColor(R.color.black_3));
			table_img1.setVisibility(View.INVISIBLE);
			onSelect(TABLE_THREE);
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 设置tabview标签点击事件监听器
	 * @param listener
	 */
	public void setOnTableViewSelectListener (TableViewSelectListener listener){
		this.listener = listener;
	}
	
	// With no listener, a click only changes the styling.
	private void onSelect (int position){
		if (listener != null) {
			listener.onTableViewSelect(position);
		}
	}

	// Implemented by the host to receive the selected position, 0, 1 or 2.
	public interface TableViewSelectListener{
		void onTableViewSelect (int position);
	}
	
}
