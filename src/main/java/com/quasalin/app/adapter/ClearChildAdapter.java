/*
 * Renders one row per SonDataBeanX, each with a nested list of its SonDataBean items, a label for
 * the chosen CartFreDataBean option and an editable message. The chosen option index comes from
 * checkMap, keyed first by the group index in temp and then by the child position. Tapping the
 * option area opens a bottom dialog backed by BlanceMenuAdapter. A pick there returns through
 * upDateChecked, which closes the dialog and forwards three indexes to UpDatePriceInterface.
 * Saving the message dialog writes into the bean and calls RefreshMsgInterface, so both listeners
 * must be set before these taps.
 */
package com.quasalin.app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GwcJSBean;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.view.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单二级目录适配器
 */
public class ClearChildAdapter extends BaseAdapter implements
		BlanceMenuAdapter.UpDateInterface {

	private Context context;
	private List<GwcJSBean.DataBean.ProdBean.SonDataBeanX> child;
	/**
	 * Holds the dialog from the latest showMenuWindow call; upDateChecked and the finish button
	 * both dismiss this one.
	 */
	private Dialog penDialog;
	/**
	 * Assigned by the option area's click listener just before showMenuWindow reads it, so it
	 * holds the options of the last row tapped there.
	 */
	private List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> yfList;
	/**
	 * Index of the group this adapter belongs to; it serves as the outer checkMap key and is
	 * passed to BlanceMenuAdapter as its groupPosition.
	 */
	private int temp;
	private UpDatePriceInterface upDatePriceInterface;
	private RefreshMsgInterface refreshMsgInterface;
	/**
	 * Only read here, so a new choice shows once the map holds it and getView runs again.
	 */
	HashMap<Integer, Map<Integer, Integer>> checkMap;

	public ClearChildAdapter(Context context,
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX> child,
			int position, HashMap<Integer, Map<Integer, Integer>> checkMap) {
		super();
		this.child = child;
		this.context = context;
		this.temp = position;
		this.checkMap = checkMap;
	}

	/** 刷新价格接口 */
	public void setUpDatePriceInterface(UpDatePriceInterface upDatePriceInterface) {
		this.upDatePriceInterface = upDatePriceInterface;
	}

	/** 刷新留言接口 */
	public void setRefreshMsgInterface(RefreshMsgInterface refreshMsgInterface) {
		this.refreshMsgInterface = refreshMsgInterface;
	}

	@Override
	public int getCount() {
		return child.size();
	}

	@Override
	public Object getItem(int position) {
		return child.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler cholder;
		if (convertView == null) {
			cholder = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_clear_child, null);
			cholder.mlvChilds = (MyListView) convertView
					.findViewById(R.id.mlv_item_child_spyjdd);
			cholder.lLayExpress = (LinearLayout) convertView
					.findViewById(R.id.lLay_bal_express);
			cholder.lLayCoupon = (LinearLayout) convertView
					.findViewById(R.id.lLay_bal_store_coupon);
			cholder.edtTxtMess = (TextView) convertView
					.findViewById(R.id.edtTxt_bal_msg);
			cholder.tvYfmc = (TextView) convertView
					.findViewById(R.id.tv_item_child_yfmc);
			convertView.setTag(cholder);
		} else {
			cholder = (ViewHodler) convertView.getTag();
		}

		// checkMap must have an entry for temp whenever a child has options, because containsKey
		// is then called on this inner map.
		Map<Integer, Integer> tempMap = checkMap.get(temp);

		// The message is written on every call, so a recycled row does not keep another child's
		// text.
		if (child != null && position < child.size()) {
			cholder.edtTxtMess.setText(child.get(position).msg);
		}

		if (child != null && child.size() > 0) {
			/** 运费 */
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.CartFreDataBean> yfData = child
					.get(position).getCart_freData();
			if (yfData != null && yfData.size() > 0) {
				// When no choice is saved for this child, the label is cleared.
				if (tempMap.containsKey(position)) {
					// The saved value is an index into this child's options. With options A at 10
					// and B at 15 and a saved 1, the label reads "B：15￥". BlanceMenuAdapter later
					// matches this label by the name before "：".
					int checkItem = tempMap.get(position);
					cholder.tvYfmc.setText(yfData.get(checkItem).getName()
							+ "：" + yfData.get(checkItem).getPrice() + "￥");
				} else {
					cholder.tvYfmc.setText("");
				}
			} else {
				// A child with no options gets the fixed "包邮" label, and tapping its option area
				// does nothing.
				cholder.tvYfmc.setText("包邮");
			}
			List<GwcJSBean.DataBean.ProdBean.SonDataBeanX.SonDataBean> sonData = child
					.get(position).getSonData();
			// A new ClearChildScondAdapter is built on each getView call for this child's
			// SonDataBean items.
			ClearChildScondAdapter sonAdapter = new ClearChildScondAdapter(
					context, sonData, position);
			cholder.mlvChilds.setAdapter(sonAdapter);
		}

		final ViewHodler hodler = cholder;

		/** 快递公司 */
		cholder.lLayExpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yfList = child.get(position).getCart_freData();
				if (yfList != null && yfList.size() > 0) {
					// The current label goes to the dialog so the matching option shows as
					// checked.
					String kdmcStr = hodler.tvYfmc.getText().toString();
					showMenuWindow(kdmcStr, position);
				}
			}
		});
		/** 优惠券 */
		cholder.lLayCoupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		/** 留言 */
		cholder.edtTxtMess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(context, R.layout.item_clear_comment,
						null);

				TextView tvYes = (TextView) view
						.findViewById(R.id.tv_dialog_itclear_yes);
				TextView tvNo = (TextView) view
						.findViewById(R.id.tv_dialog_itclear_no);
				final EditText edtMsg = (EditText) view
						.findViewById(R.id.edtTxt_itclear_msg);
				edtMsg.setText(hodler.edtTxtMess.getText().toString());

				final Dialog builder = new BaseDialog(context);
				builder.setContentView(view);
				builder.show();

				tvYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is stored in the bean first so it survives row recycling, then
						// the visible row is updated and the listener notified.
						child.get(position).setMsg(edtMsg.getText().toString());
						hodler.edtTxtMess.setText(edtMsg.getText().toString());
						builder.dismiss();
						refreshMsgInterface.refreshMsg();
					}
				});

				tvNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
			}
		});

		return convertView;
	}

	/**
	 * 显示弹框
	 * 
	 */
	@SuppressLint({ "UseValueOf", "InflateParams" })
	public void showMenuWindow(String kdmcStr, int position) {
		// Each call creates a new dialog and overwrites penDialog.
		penDialog = new Dialog(context, R.style.Theme_Light_Dialog);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_blance_menu1, null);
		TextView tvFinish = (TextView) dialogView
				.findViewById(R.id.tv_blance_finish);
		ListView lvContent = (ListView) dialogView
				.findViewById(R.id.lv_balance_content);

		// The child position is passed as BlanceMenuAdapter's yfmbItem and temp as its
		// groupPosition, so the callback reports the group, the child and the option index.
		BlanceMenuAdapter blaMenuAdapter = new BlanceMenuAdapter(context,
				yfList, kdmcStr, position, temp);
		blaMenuAdapter.setUpDateInterface(this);
		lvContent.setAdapter(blaMenuAdapter);

		Window window = penDialog.getWindow();
		WindowManager.LayoutParams lp;
		/** *设置显示位置* */
		window.setGravity(Gravity.BOTTOM);
		/** *设置动画* */
		window.setWindowAnimations(R.style.dialogStyle);
		/** *设置对话框大小* */
		window.getDecorView().setPadding(0, 0, 0, 0);
		lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

		penDialog.setContentView(dialogView);
		penDialog.show();

		tvFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (penDialog != null) {
					penDialog.dismiss();
				}
			}
		});

	}

	/** 弹框内价格适配器回传循环刷新 */
	@Override
	public void upDateChecked(int groupPosition, int yfmbItem, int checkedItem) {
		System.out.println("-------刷新回传值" + yfmbItem + "---" + checkedItem);
		// The dialog closes before the price listener runs; upDatePriceInterface is called without
		// a null check, so it must already be set.
		if (penDialog != null) {
			penDialog.dismiss();
		}
		upDatePriceInterface.upDatePrice(groupPosition, yfmbItem, checkedItem);
	}

	public static class ViewHodler {
		public MyListView mlvChilds;
		public LinearLayout lLayExpress, lLayCoupon;
		public TextView edtTxtMess, tvYfmc;
	}

	/** 刷新价格接口 */
	public interface UpDatePriceInterface {
		void upDatePrice(int groupPosition, int yfmbItem, int checkedItem);
	}

	/** 刷新留言接口 */
	public interface RefreshMsgInterface {
		void refreshMsg();
	}
}
