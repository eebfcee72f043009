/*
 * A vertical picker view that paints a WheelAdapter's items as rows and keeps the row nearest the
 * middle in a darker colour between two divider lines. All motion is held in one integer,
 * scrollPos. A touch drag changes it directly, and after the finger lifts a Scroller animates it.
 * computeScroll copies the Scroller's position back on each frame until it stops. Fling and snap
 * targets are whole multiples of itemHeight, so a finished gesture leaves a row centred. Until
 * setAdapter is called, the view draws only the lines and ignores touches.
 */
package com.dd.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滑轮view: draws the adapter's items in a column with the current one in the middle between two
 * lines. A drag moves the column, a fling keeps it going, and it always comes to rest on an item.
 */
public class WheelViewForDate extends View {
	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Null until setAdapter; getCount reports zero items then, which makes onDraw stop after the
	 * lines and onTouchEvent return false.
	 */
	private WheelAdapter adapter;
	/** Scroll position in px: item i sits in the middle when it equals i * itemHeight. */
	private int scrollPos;
	private int itemHeight;
	/**
	 * Y of the previous touch event; each move applies only the distance travelled since it.
	 */
	private float lastY;
	private Paint textPaint, linePaint;
	private int colorCurrent, colorOther;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;

	public WheelViewForDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		itemHeight = (int) (40 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(18 * scaled);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xffdddddd);
		linePaint.setStrokeWidth(Math.max(1, density));
		colorCurrent = 0xff333333;
		colorOther = 0xffaaaaaa;
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(0);
	}

	/**
	 * 设置当前条目; an index outside the items is moved to the nearest end.
	 */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		// clampIndex bounds the index: 30 with 12 items becomes 11. With no items it becomes 0,
		// since min(30, -1) is -1 and max(0, -1) is 0.
		scrollPos = clampIndex(index) * itemHeight;
		invalidate();
	}

	/**
	 * 当前条目: the item in the middle, or the one a running fling or snap will stop on.
	 */
	public int getCurrentItem() {
		// While a fling or snap runs, scrollPos lies between rows, so the Scroller's final Y gives
		// the row it will stop on.
		return itemAt(scroller.isFinished() ? scrollPos : scroller.getFinalY());
	}

	private int itemAt(int pos) {
		// Rounds to the nearest row: with itemHeight 80, pos 100 gives round(1.25) = 1 and pos 130
		// gives round(1.625) = 2.
		return clampIndex(Math.round((float) pos / itemHeight));
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int clampIndex(int index) {
		return Math.max(0, Math.min(index, getCount() - 1));
	}

	private int maxScroll() {
		return Math.max(0, getCount() - 1) * itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits the text of four digits plus one itemHeight of room.
		int width = (int) textPaint.measureText("0000") + itemHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		int count = getCount();
		if (count == 0) {
			return;
		}
		int current = itemAt(scrollPos);
		// Rows drawn on each side of the centre: at the default height of five rows this is 5 / 2
		// + 2 = 4, so rows only partly scrolled into view are drawn too.
		int range = getHeight() / itemHeight / 2 + 2;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		for (int i = Math.max(0, current - range); i <= Math.min(count - 1, current + range); i++) {
			// Row i sits i * itemHeight below the middle, shifted up by scrollPos, so when
			// scrollPos equals current * itemHeight that row is exactly centred.
			float y = centerY + i * itemHeight - scrollPos;
			textPaint.setColor(i == current ? colorCurrent : colorOther);
			// FontMetrics ascent is negative, so subtracting half of ascent plus descent moves the
			// baseline down until the glyphs are centred on y.
			canvas.drawText(adapter.getItem(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				// Stops an enclosing scrolling parent from taking the vertical drag away from this
				// view.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A downward drag (positive delta) lowers scrollPos and brings earlier items into
			// view; the result is kept between 0 and maxScroll.
			scrollPos = Math.max(0, Math.min(maxScroll(), scrollPos - (int) (event.getY() - lastY)));
			lastY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second; the tracker is recycled once read, and a fresh one is
			// obtained on the next event.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				// The velocity is negated because a downward finger moves scrollPos toward zero.
				// Rounding the fling's end to a row keeps it within 0..maxScroll, since maxScroll
				// is a whole number of rows: with itemHeight 80, an end of 250 becomes 240.
				scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, maxScroll());
				// Make the fling end on an item.
				scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
			} else {
				// On a slow release, the view animates by the distance to the nearest row, e.g.
				// from 130 to 160 with itemHeight 80.
				scroller.startScroll(0, scrollPos, 0, itemAt(scrollPos) * itemHeight - scrollPos);
			}
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Runs as the view draws; the invalidate asks for the next frame until
			// computeScrollOffset returns false.
			scrollPos = scroller.getCurrY();
			invalidate();
		}
	}
}
