/*
 * Edits a pet's nickname and hands it back to the calling screen. The field is prefilled from the
 * "name" extra, and the next button is enabled only while the field holds text. Tapping the button
 * returns the text under "name" with result code 200 and closes the screen. updata posts the user
 * and pet ids to the server but passes nothing back to the caller.
 */
package com.quasalin.app.Archives;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:编辑昵称
 */
public class CwNicknameActivity extends BaseActivity {
	private Button btn_next;
	private EditText et_name;
	private RelativeLayout relLay_adver_back;
	private LoadingDialog dg;
	private String pet_id;
	/**
	 * Nickname passed in by the caller. A null or empty value leaves the field blank.
	 */
	private String name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jueyu);
		// initview sets the prefilled text before Listen adds the watcher. The prefill therefore
		// does not trigger afterTextChanged, and the button keeps its layout state until the first
		// edit.
		initview();
		getparms();
		Listen();
	}

	private void initview() {
		name=getIntent().getStringExtra("name");
		btn_next = (Button) findViewById(R.id.btn_next);
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
		et_name = (EditText) findViewById(R.id.et_name);
		if(name!=null&&!name.equals("")){
			et_name.setText(name);
		}
	}

	private void Listen() {
		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text, even a single space, counts as a name here.
				if(!et_name.getText().toString().equals("")){
					btn_next.setEnabled(true);
					btn_next.setBackgroundResource(R.drawable.btn_bg_circle_orange);
				}else{
					btn_next.setEnabled(false);
					btn_next.setBackgroundResource(R.drawable.btn_bg_circle_gray1);
				}
			}
		});
		relLay_adver_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in =new Intent();
				in.putExtra("name", et_name.getText().toString());
				// 200 is this screen's own result code, not RESULT_OK (-1), so the caller has to
				// test for 200 to read the name.
				setResult(200,in);
				finish();
			}
		});
	}

	private void updata() {
		// The sign covers exactly the two fields that are also put into params; the nickname
		// itself is not sent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(CwNicknameActivity.this, "user_id", ""));
		map.put("pet_id", pet_id);

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(CwNicknameActivity.this, "user_id", ""));
		params.put("pet_id", pet_id);
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.petfiles.example/index.php?m=CzPetFile&a=SavePetFile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "上传返回：" + o.toString());
				try {
					JSONObject obj = new JSONObject(o.toString());
					// Both branches for status are empty, so the reply is only logged.
					if (obj.getString("status").equals("1")) {

					} else {

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dg.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("zml", "shibai" );
			}
		});
	}

	/**
	 * Reads pet_id from the intent. It runs after initview in onCreate, and updata sends the value
	 * it sets.
	 */
	private void getparms() {
		pet_id = getIntent().getStringExtra("pet_id");
	}

}
