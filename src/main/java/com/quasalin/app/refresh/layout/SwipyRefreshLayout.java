package com.quasalin.app.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one scrolling child (its child in XML). Pulling down at the child's top and releasing past
 * the trigger distance calls onRefresh; pulling up at its bottom calls onLoad. Both are passed the
 * direction's value (TOP 0, BOTTOM 1, see SwipyRefreshLayoutDirection). A spinner shows at that
 * edge until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(int index);

		void onLoad(int index);
	}

	private OnRefreshListener listener;
	private View target;
	private final ProgressBar spinner;
	private final int spinnerSize, margin, touchSlop;
	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
	private boolean refreshing, dragging;
	private float downY;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		spinnerSize = (int) (36 * density);
		margin = (int) (12 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the spinner at the current edge; the listener is not called. */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		showSpinner(refreshing ? hiddenDistance() : 0);
	}

	/** Shows the spinner at the top, as a screen does while its first page loads. */
	public void setRefreshEntry() {
		direction = SwipyRefreshLayoutDirection.TOP;
		setRefreshing(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		target = getChildAt(0);
		addView(spinner);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		if (target != null) {
			target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (target != null) {
			target.layout(0, 0, width, height);
		}
		int left = (width - spinnerSize) / 2;
		int top = direction == SwipyRefreshLayoutDirection.TOP ? margin : height - margin - spinnerSize;
		spinner.layout(left, top, left + spinnerSize, top + spinnerSize);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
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
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				showSpinner(pulled(ev));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev) >= hiddenDistance()) {
					setRefreshing(true);
					if (listener != null) {
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							listener.onRefresh(direction.ordinal());
						} else {
							listener.onLoad(direction.ordinal());
						}
					}
				} else {
					setRefreshing(false);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean startDrag(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (refreshing || target == null || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && !target.canScrollVertically(-1)) {
			direction = SwipyRefreshLayoutDirection.TOP;
		} else if (dy < 0 && !target.canScrollVertically(1)) {
			direction = SwipyRefreshLayoutDirection.BOTTOM;
		} else {
			return false;
		}
		dragging = true;
		requestLayout();
		return true;
	}

	/** How far the finger has pulled toward the current direction, at half its travel. */
	private int pulled(MotionEvent ev) {
		float dy = ev.getY() - downY;
		return (int) Math.max(0, (direction == SwipyRefreshLayoutDirection.TOP ? dy : -dy) / 2);
	}

	/** The distance from the spinner's hidden place (just outside the edge) to its shown place. */
	private int hiddenDistance() {
		return spinnerSize + margin;
	}

	/** Places the spinner the given distance in from its hidden place; 0 hides it. */
	private void showSpinner(int distance) {
		int shift = hiddenDistance() - Math.min(distance, hiddenDistance());
		spinner.setTranslationY(direction == SwipyRefreshLayoutDirection.TOP ? -shift : shift);
		spinner.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
	}
}
