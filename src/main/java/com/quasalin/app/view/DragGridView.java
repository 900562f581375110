package com.quasalin.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quasalin.app.adapter.DragAdapter;

/**
 * The shop's chosen navigation items. A long press lifts an item, which then follows the finger;
 * passing over another item moves the lifted one there and tells the DragAdapter
 * (exchange(from, to)), so its list takes the new order. The first item (the shop's home page)
 * stays in place. Like MyGridView it shows all its rows inside the page's ScrollView.
 */
public class DragGridView extends GridView {
	private Bitmap dragBitmap;
	private int dragPosition = INVALID_POSITION;
	private View hiddenView;
	private float touchX, touchY, offsetX, offsetY;
	private final Paint paint = new Paint();

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					return false;
				}
				view.setDrawingCacheEnabled(true);
				dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				offsetX = touchX - view.getLeft();
				offsetY = touchY - view.getTop();
				dragPosition = position;
				hideDragged();
				getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchX = ev.getX();
		touchY = ev.getY();
		if (dragBitmap == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) touchX, (int) touchY);
			if (position != INVALID_POSITION && position != 0 && position != dragPosition) {
				((DragAdapter) getAdapter()).exchange(dragPosition, position);
				dragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (hiddenView != null) {
				hiddenView.setVisibility(View.VISIBLE);
				hiddenView = null;
			}
			dragBitmap = null;
			dragPosition = INVALID_POSITION;
			invalidate();
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	/** Keeps the cell of the lifted item empty, also after the adapter has rebound the cells. */
	private void hideDragged() {
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		if (hiddenView != null && hiddenView != view) {
			hiddenView.setVisibility(View.VISIBLE);
		}
		hiddenView = view;
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (dragBitmap != null) {
			hideDragged();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, paint);
		}
	}
}
