package com.dd.pulltoref.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dd.mycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a LinearLayout holding the refreshable view, with one loading layout
 * just above it and one just below it, both outside its bounds. When the refreshable view is at its
 * start (or end), a drag past it scrolls this layout so the loading layout of that end comes into
 * view, showing the pull label and, once pulled past the height of its content, the release label.
 * Releasing there starts refreshing (refreshing label and progress shown) and calls the
 * OnRefreshListener; releasing earlier springs back. onRefreshComplete hides it again. Scroll
 * changes are immediate, not animated.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** Finger travel per pixel of pull. */
	private static final float FRICTION = 2.0f;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	public static enum Mode {
		/** 不可拉动 */
		DISABLED,
		/** 下拉刷新 */
		PULL_FROM_START,
		/** 上拉刷新 */
		PULL_FROM_END,
		/** 上下都可拉 */
		BOTH,
		/** 不可拉动 (refreshing is started by code only) */
		MANUAL_REFRESH_ONLY
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private int mState = STATE_RESET;
	/** Which end the current pull or refresh is at. */
	private boolean mPullFromStart;
	private boolean mIsBeingDragged;
	private float mInitialY;
	private int mTouchSlop;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mHeaderLayout.setVisibility(INVISIBLE);
		mFooterLayout.setVisibility(INVISIBLE);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Creates the view that is pulled; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very end. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public void setMode(Mode mode) {
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Labels of both loading layouts. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** Labels of the start and/or end loading layouts. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return createLoadingLayoutProxy(includeStart, includeEnd);
	}

	protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.add(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.add(mFooterLayout);
		}
		return proxy;
	}

	/** Ends a refresh: the loading layout is hidden again. Does nothing when not refreshing. */
	public final void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
		}
	}

	private boolean pullsFromStart() {
		return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
	}

	private boolean pullsFromEnd() {
		return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
	}

	private boolean isPullEnabled() {
		return isEnabled() && mState != STATE_REFRESHING && (pullsFromStart() || pullsFromEnd());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				tryStartDrag(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			if (!isPullEnabled()) {
				return false;
			}
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				pullEvent(ev.getY());
			} else if (isPullEnabled()) {
				tryStartDrag(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				setState(mState == STATE_RELEASE_TO_REFRESH ? STATE_REFRESHING : STATE_RESET);
			}
			return true;
		default:
			return false;
		}
	}

	/** Starts a pull once the finger has moved past the touch slop towards a ready end. */
	private void tryStartDrag(float y) {
		float diff = y - mInitialY;
		if (Math.abs(diff) <= mTouchSlop) {
			return;
		}
		if (diff > 0 && pullsFromStart() && isReadyForPullStart()) {
			mPullFromStart = true;
			mIsBeingDragged = true;
		} else if (diff < 0 && pullsFromEnd() && isReadyForPullEnd()) {
			mPullFromStart = false;
			mIsBeingDragged = true;
		}
		if (mIsBeingDragged) {
			pullEvent(y);
		}
	}

	private void pullEvent(float y) {
		LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
		int limit = layout.getHeight() > 0 ? layout.getHeight() : Integer.MAX_VALUE;
		int value = Math.round((mInitialY - y) / FRICTION);
		if (mPullFromStart) {
			value = Math.max(-limit, Math.min(0, value));
		} else {
			value = Math.min(limit, Math.max(0, value));
		}
		scrollTo(0, value);
		if (Math.abs(value) >= layout.getContentSize()) {
			if (mState != STATE_RELEASE_TO_REFRESH) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		} else if (mState != STATE_PULL_TO_REFRESH) {
			setState(STATE_PULL_TO_REFRESH);
		}
	}

	private void setState(int state) {
		mState = state;
		LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
		switch (state) {
		case STATE_RESET:
			onReset();
			break;
		case STATE_PULL_TO_REFRESH:
			layout.setVisibility(VISIBLE);
			layout.pullToRefresh();
			break;
		case STATE_RELEASE_TO_REFRESH:
			layout.setVisibility(VISIBLE);
			layout.releaseToRefresh();
			break;
		case STATE_REFRESHING:
			onRefreshing(mPullFromStart);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
			break;
		}
	}

	/** Shows the refreshing state at the given end, held in view. */
	protected void onRefreshing(boolean fromStart) {
		LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
		layout.setVisibility(VISIBLE);
		layout.refreshing();
		int size = layout.getContentSize();
		scrollTo(0, fromStart ? -size : size);
	}

	/** Hides both loading layouts and scrolls back. */
	protected void onReset() {
		mHeaderLayout.reset();
		mFooterLayout.reset();
		mHeaderLayout.setVisibility(INVISIBLE);
		mFooterLayout.setVisibility(INVISIBLE);
		scrollTo(0, 0);
	}

	/**
	 * The refreshable view fills this view; the loading layouts are as wide and at least half as
	 * tall as this view (the furthest pull), their content kept next to the refreshable view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padH = getPaddingLeft() + getPaddingRight();
		int padV = getPaddingTop() + getPaddingBottom();
		mRefreshableViewWrapper.measure(
				getChildMeasureSpec(widthMeasureSpec, padH, LayoutParams.MATCH_PARENT),
				getChildMeasureSpec(heightMeasureSpec, padV, LayoutParams.MATCH_PARENT));
		int width = resolveSize(mRefreshableViewWrapper.getMeasuredWidth() + padH, widthMeasureSpec);
		int height = resolveSize(mRefreshableViewWrapper.getMeasuredHeight() + padV, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int innerWidth = MeasureSpec.makeMeasureSpec(mRefreshableViewWrapper.getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		measureLoadingLayout(mHeaderLayout, innerWidth, height);
		measureLoadingLayout(mFooterLayout, innerWidth, height);
	}

	private void measureLoadingLayout(LoadingLayout layout, int widthSpec, int height) {
		layout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int pullHeight = Math.max(layout.getMeasuredHeight(), Math.round(height / FRICTION));
		layout.measure(widthSpec, MeasureSpec.makeMeasureSpec(pullHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = left + mRefreshableViewWrapper.getMeasuredWidth();
		int bottom = top + mRefreshableViewWrapper.getMeasuredHeight();
		mRefreshableViewWrapper.layout(left, top, right, bottom);
		mHeaderLayout.layout(left, top - mHeaderLayout.getMeasuredHeight(), right, top);
		mFooterLayout.layout(left, bottom, right, bottom + mFooterLayout.getMeasuredHeight());
	}

	/**
	 * One loading layout (R.layout.pull_to_refresh_header_vertical): arrow or progress, label and
	 * last-updated label. Its content sits at the edge next to the refreshable view.
	 */
	protected static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		private static final int LABEL_PULL = 0;
		private static final int LABEL_RELEASE = 1;
		private static final int LABEL_REFRESHING = 2;

		private View mInner;
		private ImageView mImage;
		private ProgressBar mProgress;
		private TextView mText, mSubText;
		private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
		private int mLabel;

		protected LoadingLayout(Context context, boolean start) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, true);
			mInner = findViewById(R.id.fl_inner);
			((FrameLayout.LayoutParams) mInner.getLayoutParams()).gravity = start ? Gravity.BOTTOM
					: Gravity.TOP;
			mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			if (start) {
				mImage.setImageResource(android.R.drawable.arrow_down_float);
				mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			} else {
				mImage.setImageResource(android.R.drawable.arrow_up_float);
				mPullLabel = context.getString(R.string.pull_to_refresh_from_bottom_pull_label);
				mReleaseLabel = context.getString(R.string.pull_to_refresh_from_bottom_release_label);
				mRefreshingLabel = context.getString(R.string.pull_to_refresh_from_bottom_refreshing_label);
			}
			reset();
		}

		/** Height of the visible content: the pull needed to reach the release label. */
		protected int getContentSize() {
			return mInner.getHeight();
		}

		protected void pullToRefresh() {
			mLabel = LABEL_PULL;
			mText.setText(mPullLabel);
			mImage.setRotation(0);
			mImage.setVisibility(VISIBLE);
			mProgress.setVisibility(GONE);
		}

		protected void releaseToRefresh() {
			mLabel = LABEL_RELEASE;
			mText.setText(mReleaseLabel);
			mImage.setRotation(180);
		}

		protected void refreshing() {
			mLabel = LABEL_REFRESHING;
			mText.setText(mRefreshingLabel);
			mImage.setVisibility(INVISIBLE);
			mProgress.setVisibility(VISIBLE);
		}

		protected void reset() {
			pullToRefresh();
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			if (mLabel == LABEL_PULL) {
				mText.setText(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
			if (mLabel == LABEL_REFRESHING) {
				mText.setText(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
			if (mLabel == LABEL_RELEASE) {
				mText.setText(releaseLabel);
			}
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
			mSubText.setTypeface(tf);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			mSubText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
		}
	}

	/** Passes each label call on to several loading layouts. */
	protected static class LoadingLayoutProxy implements ILoadingLayout {
		private final List<ILoadingLayout> mLayouts = new ArrayList<ILoadingLayout>();

		protected void add(ILoadingLayout layout) {
			mLayouts.add(layout);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setTextTypeface(tf);
			}
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setLoadingDrawable(drawable);
			}
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (ILoadingLayout layout : mLayouts) {
				layout.setLastUpdatedLabel(label);
			}
		}
	}
}
