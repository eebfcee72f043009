package com.dd.mycar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height ListView for lists nested in scrolling parents; the same as ListViewForHeight.
 */
public class MyListView extends ListViewForHeight {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
