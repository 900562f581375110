// Replacement for LoopView's com.weigan.loopview.LoopView, written for this project: a wheel picker.
// It draws its items in a column with the selected one centred between two lines; dragging or
// flinging turns the wheel, which then settles on the nearest item and tells the listener its index.
// The items loop round (the last is followed by the first) unless setNotLoop() was called.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
	private static final int VISIBLE_ITEMS = 7;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final OverScroller scroller;
	private final GestureDetector gestures;
	private final int itemHeight;

	private List<String> items = new ArrayList<String>();
	private boolean loop = true;
	/** How far the wheel is turned, in pixels: item i is centred when offset == i * itemHeight. */
	private int offset;
	/** What the scroller is animating: nothing, a fling, or the final snap onto an item. */
	private int animation = NONE;
	private static final int NONE = 0;
	private static final int FLING = 1;
	private static final int SNAP = 2;
	private OnItemSelectedListener listener;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xffafafaf);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(0xff313131);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xffd5d5d5);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
		itemHeight = Math.round(textSize * 2.2f);
		scroller = new OverScroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				animation = NONE;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				offset = clamp(offset + Math.round(distanceY));
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				animation = FLING;
				int min = loop ? Integer.MIN_VALUE / 2 : 0;
				int max = loop ? Integer.MAX_VALUE / 2 : maxOffset();
				scroller.fling(0, offset, 0, -Math.round(velocityY), 0, 0, min, max);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setItems(List<String> items) {
		this.items = items;
		offset = clamp(offset);
		requestLayout();
		invalidate();
	}

	/** Shows the item at position as the selected one (without telling the listener). */
	public void setInitPosition(int position) {
		scroller.forceFinished(true);
		animation = NONE;
		offset = clamp(position * itemHeight);
		invalidate();
	}

	/** The wheel stops at the first and the last item instead of going round. */
	public void setNotLoop() {
		loop = false;
		offset = clamp(offset);
		invalidate();
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		float widest = 0;
		for (String item : items) {
			widest = Math.max(widest, centerPaint.measureText(item));
		}
		width += Math.round(widest) + itemHeight;
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = items.size();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (n == 0) {
			return;
		}
		int first = Math.floorDiv(offset, itemHeight);
		int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
		for (int i = first - half; i <= first + half; i++) {
			if (!loop && (i < 0 || i >= n)) {
				continue;
			}
			String text = items.get(Math.floorMod(i, n));
			float y = centerY + (i * itemHeight - offset);
			float distance = Math.abs(y - centerY);
			Paint paint = distance < itemHeight / 2f ? centerPaint : textPaint;
			int alpha = Math.max(40, 255 - Math.round(200 * distance / (itemHeight * (VISIBLE_ITEMS / 2f))));
			paint.setAlpha(alpha);
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			snap();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = clamp(scroller.getCurrY());
			postInvalidateOnAnimation();
			return;
		}
		// an animation has just ended: a fling goes on to the snap, the snap selects its item
		int ended = animation;
		animation = NONE;
		if (ended == FLING) {
			snap();
		} else if (ended == SNAP) {
			select();
		}
	}

	/** Turns the wheel to the nearest item; when it is there the listener is told. */
	private void snap() {
		int target = clamp(Math.round((float) offset / itemHeight) * itemHeight);
		if (target == offset) {
			select();
			return;
		}
		animation = SNAP;
		scroller.startScroll(0, offset, 0, target - offset, 200);
		postInvalidateOnAnimation();
	}

	private void select() {
		if (items.isEmpty()) {
			return;
		}
		int index = Math.floorMod(Math.round((float) offset / itemHeight), items.size());
		if (listener != null) {
			listener.onItemSelected(index);
		}
	}

	private int maxOffset() {
		return Math.max(0, (items.size() - 1) * itemHeight);
	}

	private int clamp(int value) {
		if (loop) {
			return value;
		}
		return Math.max(0, Math.min(maxOffset(), value));
	}
}
