/*
 * ScrollView that, on the first move of each gesture, decides whether to stop itself and its
 * ancestors from intercepting touches. Mostly horizontal drags then reach child views, and
 * vertical ones scroll.
 */
package com.dd.mycar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	float x_start, y_start, x_end, y_end;
	boolean action_flag, flagC = false;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x_start = ev.getX();
			y_start = ev.getY();
			action_flag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the first move after a down is judged. A move of dx 30, dy 10 counts as
			// horizontal and stays so for the whole gesture.
			if (!action_flag) {
				action_flag = true;
				if (Math.abs(ev.getX() - x_start) > Math.abs(ev.getY()
						- y_start))
					requestDisallowInterceptTouchEvent(true);
				else
					requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			action_flag = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
