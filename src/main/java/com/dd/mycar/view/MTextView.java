package com.dd.mycar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long Chinese notice text; the text wraps as a plain TextView wraps it.
 */
public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示文字
	 */
	public void setMText(String text) {
		setText(text);
	}
}
