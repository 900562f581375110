/*
 * Scrolls itself, not its children, to bring a header above or a footer below the content into
 * view. startDrag decides whether a move is a pull and in which direction, onTouchEvent moves
 * scrollY, and showState passes pull or release to an Indicator. release then either holds the
 * scroll at the header or footer height and calls the listener, or springs back. While loading, no
 * new drag can start until onFinishFreshAndLoad clears the flag.
 */
package com.quasalin.app.czServer.util.springview.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one content view (its child in XML). Pulling down at the content's top shows the header
 * and, once pulled past the header's height and released, calls onRefresh; pulling up at the
 * content's bottom shows the footer and calls onLoadmore. The header or footer stays shown until
 * onFinishFreshAndLoad().
 */
public class SpringView extends ViewGroup {

	/** FOLLOW: header and footer move together with the content. */
	public enum Type {
		FOLLOW
	}

	public interface OnFreshListener {
		void onRefresh();

		void onLoadmore();
	}

	/** A header or footer that shows the drag's state. */
	public interface Indicator {
		int STATE_PULL = 0;
		int STATE_RELEASE = 1;
		int STATE_LOADING = 2;

		void onState(int state);
	}

	private Type type = Type.FOLLOW;
	private OnFreshListener listener;
	private View content, header, footer;
	private final int touchSlop;
	private float downY, lastY;
	private boolean dragging, pullingDown, loading;
	/**
	 * -1 means no state has been shown, so the first showState after a reset always reaches the
	 * indicator.
	 */
	private int state = -1;

	public SpringView(Context context) {
		this(context, null);
	}

	public SpringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setListener(OnFreshListener listener) {
		this.listener = listener;
	}

	public void setHeader(View view) {
		if (header != null) {
			removeView(header);
		}
		header = view;
		addView(view);
	}

	public void setFooter(View view) {
		if (footer != null) {
			removeView(footer);
		}
		footer = view;
		addView(view);
	}

	/** Ends a refresh or load: the header or footer slides away. */
	public void onFinishFreshAndLoad() {
		loading = false;
		state = -1;
		ObjectAnimator.ofInt(this, "scrollY", 0).setDuration(200).start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the content is forced to the full height; header and footer are measured
			// UNSPECIFIED and keep their natural height, which limit() later uses.
			child.measure(widthSpec, child == content
					? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : unspecified);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		if (header != null) {
			// The header sits just above the top edge and the footer just below the bottom, both
			// out of view until scrollY moves them in.
			header.layout(0, -header.getMeasuredHeight(), width, 0);
		}
		if (footer != null) {
			footer.layout(0, height, width, height + footer.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return startDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move that has not started a drag, such as one within the touch slop, is still
			// consumed, so the later moves keep arriving here.
			if (!dragging && !startDrag(ev)) {
				return true;
			}
			// Half the finger's travel, kept on the side the drag started on.
			int y = getScrollY() - (int) ((ev.getY() - lastY) / 2);
			lastY = ev.getY();
			// Clamping keeps the scroll on the drag's side, so pushing a pull-down back up stops
			// at 0 instead of revealing the footer. For example, at scrollY -40 a finger moving up
			// 30 px gives y = -40 + 15 = -25.
			scrollTo(0, pullingDown ? Math.min(0, y) : Math.max(0, y));
			showState(Math.abs(getScrollY()) >= limit() ? Indicator.STATE_RELEASE : Indicator.STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				release();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// The slop is measured from downY, the press point, not from the previous move.
		if (loading || Math.abs(dy) <= touchSlop || content == null) {
			return false;
		}
		// canScrollVertically(-1) returning false means the content is at its top; a pull down is
		// taken only there, and only if a header exists.
		if (dy > 0 && header != null && !content.canScrollVertically(-1)) {
			pullingDown = true;
		} else if (dy < 0 && footer != null && !content.canScrollVertically(1)) {
			pullingDown = false;
		} else {
			return false;
		}
		dragging = true;
		lastY = ev.getY();
		return true;
	}

	private int limit() {
		View view = pullingDown ? header : footer;
		return view == null ? 0 : view.getHeight();
	}

	private void release() {
		int limit = limit();
		// A header or footer with no height gives a limit of 0, which never arms a refresh. For
		// example, a 120 px header released at scrollY -130 animates to -120 and calls onRefresh.
		if (limit > 0 && Math.abs(getScrollY()) >= limit) {
			loading = true;
			showState(Indicator.STATE_LOADING);
			ObjectAnimator.ofInt(this, "scrollY", pullingDown ? -limit : limit).setDuration(200).start();
			if (listener != null) {
				if (pullingDown) {
					listener.onRefresh();
				} else {
					listener.onLoadmore();
				}
			}
		} else {
			state = -1;
			ObjectAnimator.ofInt(this, "scrollY", 0).setDuration(200).start();
		}
	}

	private void showState(int newState) {
		View view = pullingDown ? header : footer;
		if (newState != state) {
			state = newState;
			if (view instanceof Indicator) {
				((Indicator) view).onState(newState);
			}
		}
	}
}
