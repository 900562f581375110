package com.quasalin.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading cover of the web and store screens. State ing shows it with a spinner, done hides
 * it, error shows a "no network, tap to retry" message; a tap then calls the OnRetryListener.
 */
public class LoadingView extends FrameLayout {

	public enum State {
		ing, done, error
	}

	public interface OnRetryListener {
		void onRetry();
	}

	private final ProgressBar progress;
	private final TextView message;
	private State state = State.ing;
	private OnRetryListener onRetryListener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		progress = new ProgressBar(context);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		message = new TextView(context);
		message.setText("网络出现状况，点击屏幕重试");
		message.setTextColor(Color.rgb(153, 153, 153));
		message.setVisibility(View.GONE);
		addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == State.error && onRetryListener != null) {
					onRetryListener.onRetry();
				}
			}
		});
	}

	public void setOnRetryListener(OnRetryListener onRetryListener) {
		this.onRetryListener = onRetryListener;
	}

	public void notifyDataChanged(State state) {
		this.state = state;
		setVisibility(state == State.done ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == State.ing ? View.VISIBLE : View.GONE);
		message.setVisibility(state == State.error ? View.VISIBLE : View.GONE);
	}
}
