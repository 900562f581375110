package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.view.ToaUtis;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: shows the picture at extra "path" with a frame the user drags over it, and on "确定"
 * saves the framed part as a JPEG and returns its file path under "path" (RESULT_OK).
 * The frame's height/width ratio comes from the string extra "clipRatio" ("0.42" for banners,
 * "0.666666" for 3:2 pictures); without it the frame is square.
 */
public class ClipPictureActivity extends BaseActivity {

	/** Longest side the picture is decoded to, so camera photos fit in memory. */
	private static final int MAX_SIDE = 1280;

	private RelativeLayout relLayBack;
	private TextView tvSure;
	private FrameLayout fLayContent;
	private ClipView clipView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clip_picture);
		viewInit();

		String path = getIntent().getStringExtra("path");
		float ratio = 1f;
		String clipRatio = getIntent().getStringExtra("clipRatio");
		if (clipRatio != null && !"".equals(clipRatio)) {
			ratio = Float.parseFloat(clipRatio);
		}
		if (path != null) {
			bitmap = decode(path);
		}
		if (bitmap == null) {
			ToaUtis.show(this, "图片加载失败");
			finish();
			return;
		}
		clipView = new ClipView(this, bitmap, ratio);
		fLayContent.addView(clipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_clip_back);
		tvSure = (TextView) findViewById(R.id.tv_clip_sure);
		fLayContent = (FrameLayout) findViewById(R.id.fLay_clip_content);
		relLayBack.setOnClickListener(new onclick());
		tvSure.setOnClickListener(new onclick());
	}

	/** Decodes the file, halving its size until the longest side is at most MAX_SIDE. */
	private Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Saves the framed part of the picture and hands its path back. */
	private void clip() {
		Rect r = clipView.getClipRect();
		Bitmap part = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		File out = new File(getCacheDir(), "clip_picture.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			part.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToaUtis.show(this, "图片保存失败");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("path", out.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_clip_back:
				finish();
				break;
			case R.id.tv_clip_sure:
				clip();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws the picture fitted into the view, dims all but the frame, and moves the frame with
	 * the finger inside the picture.
	 */
	static class ClipView extends View {
		private final Bitmap bitmap;
		private final float ratio;
		private final RectF imgRect = new RectF();
		private final RectF frame = new RectF();
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Paint shade = new Paint();
		private final Paint border = new Paint();
		private float lastX, lastY;

		ClipView(Context context, Bitmap bitmap, float ratio) {
			super(context);
			this.bitmap = bitmap;
			this.ratio = ratio;
			shade.setColor(0x99000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(3);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
			imgRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			// The largest frame of the ratio that fits the picture, less a margin.
			float fw = imgRect.width() * 0.9f;
			float fh = fw * ratio;
			if (fh > imgRect.height() * 0.9f) {
				fh = imgRect.height() * 0.9f;
				fw = fh / ratio;
			}
			frame.set(imgRect.centerX() - fw / 2, imgRect.centerY() - fh / 2, imgRect.centerX() + fw / 2,
					imgRect.centerY() + fh / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, imgRect, paint);
			canvas.drawRect(0, 0, getWidth(), frame.top, shade);
			canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
			canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
			canvas.drawRect(frame, border);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - lastX, dy = event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				dx = Math.max(imgRect.left - frame.left, Math.min(imgRect.right - frame.right, dx));
				dy = Math.max(imgRect.top - frame.top, Math.min(imgRect.bottom - frame.bottom, dy));
				frame.offset(dx, dy);
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
			}
		}

		/** The frame in the picture's own pixels. */
		Rect getClipRect() {
			float scale = imgRect.width() / bitmap.getWidth();
			int left = (int) ((frame.left - imgRect.left) / scale);
			int top = (int) ((frame.top - imgRect.top) / scale);
			int width = Math.max(1, Math.min(bitmap.getWidth() - left, (int) (frame.width() / scale)));
			int height = Math.max(1, Math.min(bitmap.getHeight() - top, (int) (frame.height() / scale)));
			return new Rect(left, top, left + width, top + height);
		}
	}
}
