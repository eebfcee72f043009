/*
 * Five-tab bar that inflates its tab layout into itself and keeps one tab highlighted: the chosen
 * tab's text turns red and its indicator image shows, while the other four get black_3 text and
 * hidden indicators. A tap on a tab first repaints the highlight and then passes the tab index to
 * an optional TableViewSelectListener. setSelect repaints the same way without notifying the
 * listener, so calling code can move the highlight without triggering its own handler. Tab one
 * starts highlighted.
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

@SuppressLint("ResourceAsColor")
public class OrderTableView extends LinearLayout implements View.OnClickListener {
	/**
	 * Tab indices 0 to 4, in the order of the five tab containers, passed to the listener and
	 * accepted by setSelect.
	 */
	public static final int TABLE_ONE = 0;
	public static final int TABLE_TWO = 1;
	public static final int TABLE_THREE = 2;
	public static final int TABLE_FOUR = 3;
	public static final int TABLE_FIVE = 4;

	private Context context;

	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;
	private RelativeLayout rl5;

	private TextView mtabText1, mtabText2, mtabText3, mtabText4, mtabText5;
	private ImageView table_img1, table_img2, table_img3, table_img4,
			table_img5;

	public OrderTableView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public OrderTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Runs from both constructors. Inflating with attach set to true places the layout inside this
	 * LinearLayout, so the lookups search its children.
	 */
	private void init() {
		View mIndexTv = LayoutInflater.from(context).inflate(
				R.layout.order_tableview, this, true);
		mtabText1 = (TextView) mIndexTv.findViewById(R.id.table_text1);
		mtabText2 = (TextView) mIndexTv.findViewById(R.id.table_text2);
		mtabText3 = (TextView) mIndexTv.findViewById(R.id.table_text3);
		mtabText4 = (TextView) mIndexTv.findViewById(R.id.table_text4);
		mtabText5 = (TextView) mIndexTv.findViewById(R.id.table_text5);

		table_img1 = (ImageView) mIndexTv.findViewById(R.id.table_img1);
		table_img2 = (ImageView) mIndexTv.findViewById(R.id.table_img2);
		table_img3 = (ImageView) mIndexTv.findViewById(R.id.table_img3);
		table_img4 = (ImageView) mIndexTv.findViewById(R.id.table_img4);
		table_img5 = (ImageView) mIndexTv.findViewById(R.id.table_img5);

		// Only the indicators of tabs two to five are reset here. Their texts keep whatever color
		// the layout gives them.
		table_img1.setVisibility(View.VISIBLE);
		mtabText1.setTextColor(getResources().getColor(R.color.red));

		table_img2.setVisibility(View.INVISIBLE);
		table_img3.setVisibility(View.INVISIBLE);
		table_img4.setVisibility(View.INVISIBLE);
		table_img5.setVisibility(View.INVISIBLE);

		rl1 = (RelativeLayout) mIndexTv.findViewById(R.id.table_rl1);
		rl2 = (RelativeLayout) mIndexTv.findViewById(R.id.table_rl2);
		rl3 = (RelativeLayout) mIndexTv.findViewById(R.id.table_rl3);
		rl4 = (RelativeLayout) mIndexTv.findViewById(R.id.table_rl4);
		rl5 = (RelativeLayout) mIndexTv.findViewById(R.id.table_rl5);

		// Listeners go on the tab containers, so the click ids handled in onClick are the
		// container ids, not those of the text or image views.
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The highlight is repainted before the listener runs, so a listener that reads this view
		// already sees the new tab selected.
		switch (v.getId()) {
		case R.id.table_rl1:
			onTableOneSelect();
			onSelect(TABLE_ONE);
			break;
		case R.id.table_rl2:
			onTableTwoSelect();
			onSelect(TABLE_TWO);
			break;
		case R.id.table_rl3:
			onTableThreeSelect();
			onSelect(TABLE_THREE);
			break;
		case R.id.table_rl4:
			onTableFourSelect();
			onSelect(TABLE_FOUR);
			break;

		case R.id.table_rl5:
			onTableFiveSelect();
			onSelect(TABLE_FIVE);
			break;
		default:
			break;
		}
	}

	/**
	 * Each of the five onTableXSelect methods sets all ten tab views, so the result does not
	 * depend on which tab was selected before.
	 */
	private void onTableOneSelect() {
		mtabText1.setTextColor(getResources().getColor(R.color.red));
		table_img1.setVisibility(View.VISIBLE);
		mtabText2.setTextColor(getResources().getColor(R.color.black_3));
		table_img2.setVisibility(View.INVISIBLE);
		mtabText3.setTextColor(getResources().getColor(R.color.black_3));
		table_img3.setVisibility(View.INVISIBLE);
		mtabText4.setTextColor(getResources().getColor(R.color.black_3));
		table_img4.setVisibility(View.INVISIBLE);
		mtabText5.setTextColor(getResources().getColor(R.color.black_3));
		table_img5.setVisibility(View.INVISIBLE);
	}

	private void onTableTwoSelect() {
		mtabText2.setTextColor(getResources().getColor(R.color.red));
		table_img2.setVisibility(View.VISIBLE);
		mtabText1.setTextColor(getResources().getColor(R.color.black_3));
		table_img1.setVisibility(View.INVISIBLE);
		mtabText3.setTextColor(getResources().getColor(R.color.black_3));
		table_img3.setVisibility(View.INVISIBLE);
		mtabText4.setTextColor(getResources().getColor(R.color.black_3));
		table_img4.setVisibility(View.INVISIBLE);
		mtabText5.setTextColor(getResources().getColor(R.color.black_3));
		table_img5.setVisibility(View.INVISIBLE);
	}

	private void onTableThreeSelect() {
		mtabText3.setTextColor(getResources().getColor(R.color.red));
		table_img3.setVisibility(View.VISIBLE);
		mtabText2.setTextColor(getResources().getColor(R.color.black_3));
		table_img2.setVisibility(View.INVISIBLE);
		mtabText1.setTextColor(getResources().getColor(R.color.black_3));
		table_img1.setVisibility(View.INVISIBLE);
		mtabText4.setTextColor(getResources().getColor(R.color.black_3));
		table_img4.setVisibility(View.INVISIBLE);
		mtabText5.setTextColor(getResources().getColor(R.color.black_3));
		table_img5.setVisibility(View.INVISIBLE);
	}

	private void onTableFourSelect() {
		mtabText4.setTextColor(getResources().getColor(R.color.red));
		table_img4.setVisibility(View.VISIBLE);
		mtabText2.setTextColor(getResources().getColor(R.color.black_3));
		table_img2.setVisibility(View.INVISIBLE);
		mtabText1.setTextColor(getResources().getColor(R.color.black_3));
		table_img1.setVisibility(View.INVISIBLE);
		mtabText3.setTextColor(getResources().getColor(R.color.black_3));
		table_img3.setVisibility(View.INVISIBLE);
		mtabText5.setTextColor(getResources().getColor(R.color.black_3));
		table_img5.setVisibility(View.INVISIBLE);
	}

	private void onTableFiveSelect() {
		mtabText5.setTextColor(getResources().getColor(R.color.red));
		table_img5.setVisibility(View.VISIBLE);
		mtabText2.setTextColor(getResources().getColor(R.color.black_3));
		table_img2.setVisibility(View.INVISIBLE);
		mtabText1.setTextColor(getResources().getColor(R.color.black_3));
		table_img1.setVisibility(View.INVISIBLE);
		mtabText3.setTextColor(getResources().getColor(R.color.black_3));
		table_img3.setVisibility(View.INVISIBLE);
		mtabText4.setTextColor(getResources().getColor(R.color.black_3));
		table_img4.setVisibility(View.INVISIBLE);
	}

	/**
	 * Repaints only; the listener is not called. Positions outside TABLE_ONE to TABLE_FIVE are
	 * ignored and leave the current highlight.
	 */
	public void setSelect(int position) {
		switch (position) {
		case TABLE_ONE:
			onTableOneSelect();
			break;
		case TABLE_TWO:
			onTableTwoSelect();
			break;
		case TABLE_THREE:
			onTableThreeSelect();
			break;
		case TABLE_FOUR:
			onTableFourSelect();
			break;
		case TABLE_FIVE:
			onTableFiveSelect();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the index of a tapped tab, one of the TABLE_ constants.
	 */
	public interface TableViewSelectListener {
		public void onTableViewSelect(int type);
	}

	/**
	 * Holds at most one listener. Setting another replaces it, and null turns notification off.
	 */
	private TableViewSelectListener listener;

	public void setOnTableViewSelectListener(TableViewSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener set, a tap only changes the highlight.
	 */
	private void onSelect(int type) {
		if (listener != null) {
			listener.onTableViewSelect(type);
		}
	}

}
