/*
 * Numeric keypad screen for entering a 12-digit code shown in groups of four, as "1234 5678 9012".
 * shuru appends a digit and adds a space before the fifth and ninth digits. shanchu removes a
 * digit together with a group space left at the end. Both keep the shared string number and
 * tv_number in step. The search key strips the spaces and opens Dian_Order_detail with the digits
 * as "order_concode"; rl_zhuangtai1 shows while number is empty and rl_zhuangtai2 while it has
 * digits.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.utils.CustomToast;

public class OsYzActivity extends BaseActivity implements View.OnClickListener{
	
	TextView tv_number;
	/**
	 * Formatted code with spaces at indexes 4 and 9; its length stays within 0 to 14 and is never
	 * 5 or 10.
	 */
	String number="";
	RelativeLayout rl_delete;
	RelativeLayout bt_search;
	RelativeLayout rl_zhuangtai1;
	RelativeLayout rl_zhuangtai2;
	RelativeLayout rl_exit;
	RelativeLayout rl_one;
	RelativeLayout rl_two;
	RelativeLayout rl_three;
	RelativeLayout rl_four;
	RelativeLayout rl_five;
	RelativeLayout rl_six;
	RelativeLayout rl_seven;
	RelativeLayout rl_eight;
	RelativeLayout rl_nine;
	RelativeLayout rl_zero;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called after requestWindowFeature, which must happen before content is set.
        setContentView(R.layout.activity_ossearchos);
        initView();
	}
	private void initView() {
		rl_zhuangtai1=(RelativeLayout)this.findViewById(R.id.rl_zhuangtai1);
		rl_zhuangtai2=(RelativeLayout)this.findViewById(R.id.rl_zhuangtai2);
		bt_search=(RelativeLayout)this.findViewById(R.id.bt_search);
		// The search key, exit key, delete key and all ten digit keys use this activity as their
		// click listener.
		bt_search.setOnClickListener(this);
		tv_number=(TextView)this.findViewById(R.id.tv_number);
		rl_exit=(RelativeLayout)this.findViewById(R.id.rl_exit);
		rl_delete=(RelativeLayout)this.findViewById(R.id.rl_delete);
		rl_one=(RelativeLayout)this.findViewById(R.id.rl_one);
		rl_two=(RelativeLayout)this.findViewById(R.id.rl_two);
		rl_three=(RelativeLayout)this.findViewById(R.id.rl_three);
		rl_four=(RelativeLayout)this.findViewById(R.id.rl_four);
		rl_five=(RelativeLayout)this.findViewById(R.id.rl_five);
		rl_six=(RelativeLayout)this.findViewById(R.id.rl_six);
		rl_seven=(RelativeLayout)this.findViewById(R.id.rl_seven);
		rl_eight=(RelativeLayout)this.findViewById(R.id.rl_eight);
		rl_nine=(RelativeLayout)this.findViewById(R.id.rl_nine);
		rl_zero=(RelativeLayout)this.findViewById(R.id.rl_zero);
		rl_exit.setOnClickListener(this);
		rl_delete.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		rl_five.setOnClickListener(this);
		rl_six.setOnClickListener(this);
		rl_seven.setOnClickListener(this);
		rl_eight.setOnClickListener(this);
		rl_nine.setOnClickListener(this);
		rl_zero.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_exit:
			finish();
			break;
		case R.id.rl_delete:
			shanchu();
			break;
		case R.id.rl_one:
			shuru("1");
			break;
		case R.id.rl_two:
			shuru("2");
			break;
		case R.id.rl_three:
			shuru("3");
			break;
		case R.id.rl_four:
			shuru("4");
			break;
		case R.id.rl_five:
			shuru("5");
			break;
		case R.id.rl_six:
			shuru("6");
			break;
		case R.id.rl_seven:
			shuru("7");
			break;
		case R.id.rl_eight:
			shuru("8");
			break;
		case R.id.rl_nine:
			shuru("9");
			break;
		case R.id.rl_zero:
			shuru("0");
			break;
		case R.id.bt_search:
			// An empty code and a partial code (fewer than 14 characters, so under 12 digits) get
			// different toasts and nothing is opened.
			if (number.length()==0) {
				CustomToast.showToast(this, "请输入宠族码", 1000);
			}else {
				if (number.length()<14) {
					CustomToast.showToast(this, "请输入正确宠族码", 1000);
				}else{
					// 去掉分组用的空格
					String num="";
					// Skips the spaces at indexes 4 and 9: "1234 5678 9012" becomes
					// "123456789012".
					num+=number.substring(0, 4);
					num+=number.substring(5, 9);
					num+=number.substring(10, 14);
					Intent in = new Intent(this, Dian_Order_detail.class);
					in.putExtra("order_concode", num);
					startActivity(in);
					
				}
			}
			break;
		default:
			break;
		}
	}
	public void shuru(String shu) {
		if (number.length()>0) {
			rl_zhuangtai1.setVisibility(View.GONE);
			rl_zhuangtai2.setVisibility(View.VISIBLE);
		}
		// Once the code reaches 14 characters, further digits are ignored, but the display is
		// still refreshed.
		if (number.length()<14) {
			// At length 4 or 9 the next digit starts a new group: "1234" plus "5" gives "1234 5"
			// (length 6).
			if (number.length()==4) {
				number=number+" "+shu;
			}else if (number.length()==9) {
				number=number+" "+shu;
			}else {
				number+=shu; 
			}
			
		}
		if (number.length()>0) {
			rl_zhuangtai1.setVisibility(View.GONE);
			rl_zhuangtai2.setVisibility(View.VISIBLE);
		}
		
		tv_number.setText(number);
	}
	public void shanchu() {
		if (number.length()>0) {
			// At length 11 ("1234 5678 9") dropping two characters removes the digit and its
			// space, leaving "1234 5678"; length 6 works the same way down to 4.
			if (number.length()==11) {
				number=number.substring(0, number.length()-2);
			}else if (number.length()==6) {
				number=number.substring(0, number.length()-2);
			}else {
				number=number.substring(0, number.length()-1);
			}
		}
		// Back to empty, so the empty-state view is shown again.
		if (number.length()<=0) {
			rl_zhuangtai1.setVisibility(View.VISIBLE);
			rl_zhuangtai2.setVisibility(View.GONE);
		}
		
		tv_number.setText(number);
	}

}
