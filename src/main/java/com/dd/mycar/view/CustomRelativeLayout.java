package com.dd.mycar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells a listener when the soft keyboard shows or hides. The window is
 * resized for the keyboard, so a height drop of more than 100dp at the same width counts as
 * shown (-3) and a rise of more than 100dp as hidden (-2).
 */
public class CustomRelativeLayout extends RelativeLayout {
	/** 键盘弹出 */
	private static final int KEYBOARD_STATE_SHOW = -3;
	/** 键盘收起 */
	private static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener mListener;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes (rotation) are not keyboard moves.
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		int threshold = (int) (100 * getResources().getDisplayMetrics().density);
		if (oldh - h > threshold) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h - oldh > threshold) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}
