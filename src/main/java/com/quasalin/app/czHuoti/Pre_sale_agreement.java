/*
 * Shows the presale agreement page in a WebView with cancel, back and agree buttons. Cancel and
 * back close the screen, and agree posts the cached user id with a signature to the agreeSer
 * endpoint. On an accepted reply, the is_goods extra decides whether the screen closes or the
 * store issue screen opens with flag "2".
 */
package com.quasalin.app.czHuoti;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.MyStoreIssueActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Pre_sale_agreement extends BaseActivity {

	private RelativeLayout relLay_mystore_back;
	private WebView web_gdel_html;
	private Button btn_cancel, btn_agree;
	private String is_goods; // 为 1 时同意后直接返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 将标题栏隐藏
		setContentView(R.layout.activity_pre_sale_agreement);

		Intent intent = getIntent();
		// Null when the extra is absent, and then agreeing leads to the store issue screen.
		is_goods = intent.getStringExtra("is_goods");

		// =================控件声明============
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		web_gdel_html = (WebView) findViewById(R.id.web_gdel_html);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_agree = (Button) findViewById(R.id.btn_agree);

		// =================控件监听============
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpagree();
			}
		});

		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = "http://pet.example/index.php?m=Hfive&a=presale";
		web_gdel_html.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before the activity's own teardown, releasing its resources.
		web_gdel_html.destroy();
		super.onDestroy();
	}

	/**
	 * @Title: httpagree
	 * @Description: 同意接口
	 * @return void 返回类型
	 */
	private void httpagree() {
		AjaxParams params = new AjaxParams();
		// The map holds only userid, so BaseMethod.sign covers exactly the value that is posted.
		// When no user is cached, an empty string is both sent and signed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(Pre_sale_agreement.this, "user_id", ""));
		params.put("userid", CacheUtils.getString(Pre_sale_agreement.this, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=CzaniMake&a=agreeSer", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "协议返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					// Results "1" and "3" both count as accepted. Any other result, or a parse
					// error, leaves the screen open with no message.
					if (obj.getString("result").equals("3") || obj.getString("result").equals("1")) {
						if (is_goods != null && is_goods.equals("1")) {
							finish();
						} else {
							Intent itActive = new Intent(Pre_sale_agreement.this, MyStoreIssueActivity.class);
							itActive.putExtra("flag", "2");
							startActivity(itActive);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
