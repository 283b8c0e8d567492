package com.elrefen.zgdq.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrefen.zgdq.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps a list: pulled down past its top it shows a header and calls the header listener,
 * pulled up past its end it shows a footer and calls the footer listener. A pull that stops
 * short of the header's or footer's height springs back and calls neither.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View header;
	private View footer;
	private int headerHeight;
	private int footerHeight;
	private AdapterView<?> adapterView;
	private int lastY;
	private int pullState;
	private boolean refreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		headerHeight = header.getLayoutParams().height;
		footerHeight = footer.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			pullState = pullDirection(y);
			return pullState != 0;
		}
		return false;
	}

	private int pullDirection(int y) {
		return y > lastY && atTop() ? PULL_DOWN : y < lastY && atEnd() ? PULL_UP : 0;
	}

	private boolean atTop() {
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean atEnd() {
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == 0 && !refreshing) {
				pullState = pullDirection(y);
			}
			if (pullState == 0 || refreshing) {
				return false;
			}
			int margin = headerMargin() + (y - lastY) / 2;
			lastY = y;
			if (pullState == PULL_DOWN) {
				setHeaderMargin(Math.max(margin, -headerHeight));
				showState(header, R.id.pull_to_refresh_text, margin >= 0
						? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			} else {
				setHeaderMargin(Math.min(margin, -headerHeight));
				showState(footer, R.id.pull_to_load_text, -margin >= headerHeight + footerHeight
						? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int reached = headerMargin();
			if (pullState == PULL_DOWN && reached >= 0) {
				refreshing = true;
				setHeaderMargin(0);
				showRefreshing(header, R.id.pull_to_refresh_image, R.id.pull_to_refresh_progress,
						R.id.pull_to_refresh_text, R.string.pull_to_refresh_refreshing_label);
				if (headerListener != null) {
					headerListener.onHeaderRefresh(this);
				}
			} else if (pullState == PULL_UP && -reached >= headerHeight + footerHeight) {
				refreshing = true;
				setHeaderMargin(-headerHeight - footerHeight);
				showRefreshing(footer, R.id.pull_to_load_image, R.id.pull_to_load_progress,
						R.id.pull_to_load_text, R.string.pull_to_refresh_footer_refreshing_label);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			} else {
				setHeaderMargin(-headerHeight);
			}
			pullState = 0;
			return true;
		}
		return false;
	}

	/** Ends the header's refresh; the header then shows label with the time of this refresh. */
	public void onHeaderRefreshComplete(CharSequence label) {
		TextView updated = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		updated.setText(label + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		updated.setVisibility(View.VISIBLE);
		endRefresh(header, R.id.pull_to_refresh_image, R.id.pull_to_refresh_progress,
				R.id.pull_to_refresh_text, R.string.pull_to_refresh_pull_label);
	}

	public void onFooterRefreshComplete() {
		endRefresh(footer, R.id.pull_to_load_image, R.id.pull_to_load_progress,
				R.id.pull_to_load_text, R.string.pull_to_refresh_footer_pull_label);
	}

	private void endRefresh(View part, int image, int progress, int text, int label) {
		refreshing = false;
		setHeaderMargin(-headerHeight);
		part.findViewById(image).setVisibility(View.VISIBLE);
		part.findViewById(progress).setVisibility(View.GONE);
		showState(part, text, label);
	}

	private void showRefreshing(View part, int image, int progress, int text, int label) {
		part.findViewById(image).setVisibility(View.GONE);
		part.findViewById(progress).setVisibility(View.VISIBLE);
		showState(part, text, label);
	}

	private void showState(View part, int text, int label) {
		((TextView) part.findViewById(text)).setText(label);
	}

	private int headerMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
		invalidate();
	}
}
