/*
 * Vertical index strip: setB's letters share the padded height equally, each centred in its slot,
 * the touched one bold in the choose colour. Down and move events map the finger's y to a slot;
 * the listener hears a letter only when that slot changes, and up or cancel clears the highlight
 * without a callback.
 */
package com.dd.mycar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dd.mycar.R;

/**
 * 右侧字母索引条. The letters given to setB are drawn top to bottom, each in an equal slot of the
 * height. Touching or dragging reports the letter under the finger, once each time it changes.
 */
public class RightCharacterListView extends View {
	private String[] b = {};
	/** Index of the touched letter, or -1 when not touched. */
	private int choose = -1;
	private Paint paint;
	private int colorNormal, colorChoose;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
		colorNormal = getResources().getColor(R.color.black_6);
		colorChoose = getResources().getColor(R.color.orange_common);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 设置索引字母
	 */
	public void setB(String[] b) {
		// Null becomes an empty array, and the selection is cleared so choose never points past
		// the new array.
		this.b = b == null ? new String[0] : b;
		choose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		// Example: 540 px of inner height and 27 letters give 20 px slots.
		float slot = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / b.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? colorChoose : colorNormal);
			paint.setFakeBoldText(i == choose);
			float x = (getWidth() - paint.measureText(b[i])) / 2;
			float centerY = getPaddingTop() + slot * i + slot / 2;
			// Ascent is negative, so subtracting half of ascent plus descent puts the glyph's
			// visual middle on centerY.
			canvas.drawText(b[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			if (height > 0 && b.length > 0) {
				float y = event.getY() - getPaddingTop();
				// Example: y = 250, height 540, 27 letters gives 12.5, truncated to 12. Negative y
				// maps to -1 because truncation would turn a small negative into 0; y past the
				// bottom gives an index of at least b.length, which the next check drops.
				int index = y < 0 ? -1 : (int) (y / height * b.length);
				if (index != choose && index >= 0 && index < b.length) {
					choose = index;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(b[index]);
					}
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
