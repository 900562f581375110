/*
 * Shows a grid of recommended products fetched with a POST request. onCreate reads the screen
 * width, finds the views, starts the request and wires the back button. On a "1" result, analyTj
 * reads the image prefix and the product list and installs HomeGuessAdapter on the grid. The
 * adapter binds each cell through HomePage.ViewHodler. A tap on a cell can hide its overlay, open
 * the product details, or start a search by the product title. The adapter shares its item list
 * with the activity, so choice flags it changes are seen by both.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.HomeTjprodBean;
import com.quasalin.app.page.HomePage;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.MyGridView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 猜您喜欢 ，上下滑 布局
 *
 */
public class XiaRemoveActivity extends BaseActivity {

	
	private MyGridView mgvGuess;
	private HomeGuessAdapter hgsAdapter;
	private List<HomeTjprodBean.GetTjprod> gtData;
	/**
	 * Screen width in pixels from the default display, passed to HomeGuessAdapter.
	 */
	private int width;
	DisplayMetrics dm;
	private RelativeLayout relLay_mystore_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiaremove);
		dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		width = dm.widthPixels;
		
		initview();
		getTjprod();
		// Listen relies on initview having found relLay_mystore_back. The request answers
		// asynchronously, so mgvGuess is already set by the time analyTj runs.
		Listen();
	}

	private void Listen() {
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		relLay_mystore_back.setOnClickListener(listener);
	}

	private void initview() {
		
		
		relLay_mystore_back=(RelativeLayout)findViewById(R.id.relLay_mystore_back);
		mgvGuess = (MyGridView) findViewById(R.id.mgv_guess);
	}

	public void getTjprod() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://api.example/index.php?m=Czhome&a=tjprod", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("猜您喜欢返回结果", (String) t);
						Gson gson = new Gson();
						// result stays null if parsing fails, so the check below skips analysis
						// instead of throwing. "1".equals also copes with a null result field.
						HttpResult result = null;
						try {
							result = gson.fromJson((String) t,
									HttpResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result != null && "1".equals(result.getResult())) {
							analyTj((String) t, gson);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(XiaRemoveActivity.this, "网络出现状况，请检查网络",
								1000);
					}
				});
	}

	public void analyTj(String t, Gson gson) {
		String likeUrl;
		try {
			JSONObject json = new JSONObject(t);
			// The first element of "imgprefix" is the base for every image URL. If the array is
			// missing or empty, an exception is thrown, caught below, and the grid stays empty.
			JSONArray jArray = json.getJSONArray("imgprefix");
			likeUrl = jArray.getString(0);
			// The same response text is parsed again, this time into the product bean.
			HomeTjprodBean tjData = gson.fromJson(t, HomeTjprodBean.class);
			if (tjData.data != null && tjData.data.size() > 0) {
				gtData = tjData.data;
				hgsAdapter = new HomeGuessAdapter(this, gtData, width, likeUrl);
				mgvGuess.setAdapter(hgsAdapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 猜你喜欢内容
	 */
	public class HomeGuessAdapter extends BaseAdapter {

		private Context context;
		/**
		 * This is the same list object the activity holds, not a copy.
		 */
		private List<HomeTjprodBean.GetTjprod> gtData;
		private FinalBitmap bt;
		private String likeUrl;
		private int width;

		public HomeGuessAdapter(Context context, List<HomeTjprodBean.GetTjprod> gtData, int width,
				String likeUrl) {
			this.likeUrl = likeUrl;
			this.context = context;
			this.gtData = gtData;
			// FinalBitmap loads images into ImageViews without blocking getView.
			bt = FinalBitmap.create(context);
			this.width = width;
		}

		@Override
		public int getCount() {
			return gtData.size();
		}

		@Override
		public Object getItem(int position) {
			return gtData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder is final so the click listeners below can reach this cell's views.
			final HomePage.ViewHodler hodler;
			// A row is inflated only when there is no view to recycle. Otherwise the holder stored
			// in the tag is reused, which skips the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_home_guess_new, null);

				hodler = new HomePage.ViewHodler();
				hodler.ivPic = (ImageView) convertView
						.findViewById(R.id.img_guess_pic);
				hodler.tvName = (TextView) convertView
						.findViewById(R.id.txt_guess_name);
				hodler.tvPrice = (TextView) convertView
						.findViewById(R.id.txt_guess_price);
				hodler.ivNum = (TextView) convertView
						.findViewById(R.id.txt_guess_num);

				hodler.lLayDg = (LinearLayout) convertView
						.findViewById(R.id.lLay_guess_dialog);
				hodler.tvAddr = (TextView) convertView
						.findViewById(R.id.txt_guess_addr);
				hodler.tvPopName = (TextView) convertView
						.findViewById(R.id.txt_guess_title);

				hodler.tvLike = (TextView) convertView.findViewById(R.id.txt_guess_like);
				hodler.tvSame = (TextView) convertView.findViewById(R.id.txt_guess_same);

				hodler.lLayGroup = (LinearLayout) convertView
						.findViewById(R.id.lLay_guess_group);
				convertView.setTag(hodler);
			} else {
				hodler = (HomePage.ViewHodler) convertView.getTag();
			}
			// Visibility is set on every bind, because a recycled view may still show the overlay
			// state of another item.
			if (gtData.get(position).isChoose())
				hodler.lLayDg.setVisibility(View.VISIBLE);
			else
				hodler.lLayDg.setVisibility(View.GONE);

			// The URL is the prefix, then p_photopic, then the literal 200, then pictype. For
			// example, "a/" + "b" + 200 + ".jpg" gives "a/b200.jpg".
			bt.display(hodler.ivPic, likeUrl + gtData.get(position).p_photopic
					+ 200 + gtData.get(position).pictype);
			hodler.tvName.setText(gtData.get(position).p_title);
			hodler.tvPrice.setText(gtData.get(position).p_bbjg);
			hodler.tvAddr.setText(gtData.get(position).p_fhdq);
			hodler.tvPopName.setText(gtData.get(position).p_title);

			// 点击隐藏弹出层
			hodler.lLayDg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This clears the flag on every item, not only this one. It then hides only
					// this cell's overlay, so other visible overlays stay until their cells are
					// bound again.
					for (int i = 0; i < gtData.size(); i++) {
						gtData.get(i).setChoose(false);
					}
					hodler.lLayDg.setVisibility(View.GONE);
				}
			});

			// 点击进入商品详细信息
			hodler.lLayGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String goodsId = gtData.get(position).p_id;
					Intent intent = new Intent(context,
							GoodsDetaileActivity.class);
					Bundle bundle = new Bundle();
					// The product's p_id travels as "goods_id".
					bundle.putString("goods_id", goodsId);
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
			});

			// The like and same buttons behave identically: both open SearchActivity with the
			// product title under "title".
			hodler.tvLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String goodsName = gtData.get(position).p_title;
					Intent intent = new Intent(context, SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", goodsName);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			hodler.tvSame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String goodsName = gtData.get(position).p_title;
					Intent intent = new Intent(context, SearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", goodsName);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

	}

}
