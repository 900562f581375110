/*
 * Shows one help article in a WebView. The category id arrives as the "catid" intent extra and is
 * appended as the id query parameter of the help page URL; the back button closes the screen.
 */
package com.quasalin.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

@SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
public class MSHelpDetaileActivity extends BaseActivity  {
	 private RelativeLayout  relLayBack ;
	 private  WebView   wbHtml;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_mshelp_detaile);
		 viewInit();
		 // Runs after viewInit because getParam loads into wbHtml, which is only assigned there.
		 getParam();
	 }
	 public  void   viewInit(){
		 relLayBack  = (RelativeLayout) findViewById(R.id.relLay_mshp_del_back);
		 wbHtml   = (WebView) findViewById(R.id.wb_mshp_del_html);
		 // JavaScript is switched on before any URL is loaded, so it applies to the first page.
		 wbHtml.getSettings().setJavaScriptEnabled(true);
		 wbHtml.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		 relLayBack.setOnClickListener(new onclick());

	 }
     public  void   getParam(){
         String  cat_id  =	getIntent().getStringExtra("catid");
         Log.e("接收分类id",cat_id);
         wbHtml.loadUrl("http://apijk.petshop.example/index.php?m=Hfive&a=help&id="+cat_id);
     }
	 class onclick implements View.OnClickListener{
		 @Override
		 public void onClick(View v) {
			 switch (v.getId()) {
			 case R.id.relLay_mshp_del_back:
				 MSHelpDetaileActivity.this. finish();
				 break;
			 default:
				 break;
			 }
		 }
	 }

}
