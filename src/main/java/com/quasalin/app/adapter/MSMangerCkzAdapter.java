/*
 * Binds a list of GetMSActiveProduct beans to rows of item_msactive_ckz and turns taps on a row's
 * buttons into calls on an updateMSProducts callback. The host passes in the list, an image base
 * address and a flag for the check icon, then must call setUpdaMsProducts before any row button is
 * tapped, because the tvSj, tvXj, tvDelete, tvBjbb and check-icon handlers call that callback
 * without a null check. getView reuses rows through the ViewHodler tag, shows or hides the action
 * buttons according to p_issj, loads the picture through FinalBitmap and attaches fresh listeners
 * on every bind. The list is shared with the host, and the check icon writes its toggle back into
 * it.
 */
package com.quasalin.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.MSActiveProductsBean.GetMSActiveProduct;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 秒杀仓库中产品适配器
 */
public class MSMangerCkzAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference, not copied: getCount, getView and every click handler read this same
	 * list, so entries the host adds, removes or edits show up on the next bind.
	 */
	private List<GetMSActiveProduct> puctData;
	private FinalBitmap bitmap;
	/**
	 * Image address prefix: getView concatenates ip, p_picname, the literal "200" and pictype in
	 * that order and hands the result to FinalBitmap.
	 */
	private String ip;
	/**
	 * 通知商品管理界面更新数据  
	 */
	private updateMSProducts updaMsProducts;
	/**
	 * Set only in the constructor: when true every row shows the check icon, and when false the
	 * icon is GONE and so cannot be tapped.
	 */
	private boolean isVisibility;

	/** 
	 * 通知商品管理界面更新数据  
	 */
	public interface updateMSProducts{
		 void sjUI(String id,int position);
		 void xjUI(String id,int postion);
		 /**
		  * deleteUI receives a JSON array string built from the row's p_id, not the bare id,
		  * together with the row position.
		  */
		 void deleteUI(String id,int position);
		 /**
		  * editUI receives the whole row bean serialized by Gson plus that bean's p_ispresell
		  * value; checkUpdateUI receives the isChecked value as it stands after the toggle.
		  */
		 void  editUI(String productInfo,String ispresell);
		 void checkUpdateUI(int postion,Boolean isChecked);
	}
	/**
	 * Call this before rows can be tapped, because the click handlers invoke the callback
	 * directly.
	 */
	public void setUpdaMsProducts(updateMSProducts updaMsProducts) {
		this.updaMsProducts = updaMsProducts;
	}


	/** 
	 * 仓库中产品适配器构造  
	 */
	public MSMangerCkzAdapter(Context context,List<GetMSActiveProduct> puctData,String ip,boolean isVisibility) {
		this.ip=ip;
		this.context = context;
		this.puctData = puctData;
		// One FinalBitmap per adapter, created from the same context, loads every row picture.
		this.bitmap=FinalBitmap.create(context);
		this.isVisibility=isVisibility;
	}

	@Override
	public int getCount() {
		return puctData.size();
	}

	@Override
	public Object getItem(int position) {
		return puctData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the index, not the product, when
		// the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;
		// A null convertView means there is no recycled row: inflate a new one and look up each
		// child once into the holder. Otherwise the holder comes from the tag, so every visibility
		// below has to be set on each bind to clear what the previous item left.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_msactive_ckz, null);
			viewHodler = new ViewHodler();
			viewHodler.ivPic = (ImageView) convertView.findViewById(R.id.iv_item_ckz_picture);
			viewHodler.tvName = (TextView) convertView.findViewById(R.id.tv_item_ckz_name);
			viewHodler.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_ckz_price);
			viewHodler.tvXsl = (TextView) convertView.findViewById(R.id.tv_item_ckz_xsl);
			viewHodler.tvKcl = (TextView) convertView.findViewById(R.id.tv_item_ckz_kcl);
			viewHodler.tvStatus = (TextView) convertView.findViewById(R.id.tv_item_ckz_status);
			viewHodler.tvBhyy = (TextView) convertView.findViewById(R.id.tv_item_ckz_bhyy);
			viewHodler.tvBjbb = (TextView) convertView.findViewById(R.id.tv_item_ckz_bjbb);
			viewHodler.tvDelete = (TextView) convertView.findViewById(R.id.tv_item_ckz_delete);
			viewHodler.tvSj = (TextView) convertView.findViewById(R.id.tv_item_ckz_sj);
			viewHodler.tvXj = (TextView) convertView.findViewById(R.id.tv_item_ckz_xj);
			viewHodler.tv_yushou = (TextView) convertView.findViewById(R.id.tv_yushou);
			viewHodler.llayTools = (LinearLayout) convertView.findViewById(R.id.llay_item_ckz_tools);
			viewHodler.vSj=convertView.findViewById(R.id.view_sj);
			viewHodler.vXj=convertView.findViewById(R.id.view_xj);
			viewHodler.mImageview = (ImageView) convertView.findViewById(R.id.ckb_item_ckz_check);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		// The check icon's background reflects the bean's isChecked flag and is reset on each bind
		// so recycled rows do not keep another item's state.
		boolean isChecked = puctData.get(position).isChecked;
		if (isChecked) {
			viewHodler.mImageview.setBackgroundResource(R.drawable.icon_sc_checked);
		}else{
			viewHodler.mImageview.setBackgroundResource(R.drawable.icon_sc_check);
		}
		
		if (isVisibility) {
			viewHodler.mImageview.setVisibility(View.VISIBLE);
		}else{
			viewHodler.mImageview.setVisibility(View.GONE);
		}
		// p_ispresell equal to "1" shows the tv_yushou label; equals is called on the field, so
		// p_ispresell must not be null.
		if (puctData.get(position).p_ispresell.equals("1")) {
			viewHodler.tv_yushou.setVisibility(View.VISIBLE);
		}else{
			viewHodler.tv_yushou.setVisibility(View.GONE);
		}
		// p_issj selects the row layout. "0" shows tvSj with edit and delete; "1" shows tvXj with
		// edit and delete; "2" hides the whole tool bar; "3" shows tvBhyy with edit and delete.
		// Any other value matches no branch, so a recycled row keeps the status text and
		// visibility from the item it showed before.
		String status = puctData.get(position).p_issj;
		//根据不同状态赋值status
		if (status.equals("0")) {
			viewHodler.tvStatus.setText("已下架");
			viewHodler.tvBhyy.setVisibility(View.GONE);
			viewHodler.tvXj.setVisibility(View.GONE);
			viewHodler.vXj.setVisibility(View.GONE);
			viewHodler.vSj.setVisibility(View.VISIBLE);
			viewHodler.tvSj.setVisibility(View.VISIBLE);
			viewHodler.tvBjbb.setVisibility(View.VISIBLE);
			viewHodler.tvDelete.setVisibility(View.VISIBLE);
			viewHodler.llayTools.setVisibility(View.VISIBLE);
		} else if (status.equals("1")) {
			viewHodler.tvStatus.setText("已上架");
			viewHodler.tvBhyy.setVisibility(View.GONE);
			viewHodler.tvXj.setVisibility(View.VISIBLE);
			viewHodler.vXj.setVisibility(View.VISIBLE);
			viewHodler.vSj.setVisibility(View.GONE);
			viewHodler.tvSj.setVisibility(View.GONE);
			viewHodler.tvBjbb.setVisibility(View.VISIBLE);
			viewHodler.tvDelete.setVisibility(View.VISIBLE);
			viewHodler.llayTools.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {
			viewHodler.tvStatus.setText("待审核");
			viewHodler.tvBhyy.setVisibility(View.GONE);
			viewHodler.tvXj.setVisibility(View.GONE);
			viewHodler.vXj.setVisibility(View.GONE);
			viewHodler.vSj.setVisibility(View.GONE);
			viewHodler.tvSj.setVisibility(View.GONE);
			viewHodler.tvBjbb.setVisibility(View.GONE);
			viewHodler.tvDelete.setVisibility(View.GONE);
			viewHodler.llayTools.setVisibility(View.GONE);
		} else if ((status.equals("3"))) {
			viewHodler.tvStatus.setText("驳回");
			viewHodler.tvBhyy.setVisibility(View.VISIBLE);
			viewHodler.tvXj.setVisibility(View.GONE);
			viewHodler.tvSj.setVisibility(View.GONE);
			viewHodler.vXj.setVisibility(View.GONE);
			viewHodler.vSj.setVisibility(View.GONE);
			viewHodler.tvBjbb.setVisibility(View.VISIBLE);
			viewHodler.tvDelete.setVisibility(View.VISIBLE);
			viewHodler.llayTools.setVisibility(View.VISIBLE);
		}
		//赋值
		this.bitmap.display(viewHodler.ivPic, this.ip+puctData.get(position).p_picname+"200"+puctData.get(position).pictype);
		viewHodler.tvName.setText(puctData.get(position).p_title);
		viewHodler.tvPrice.setText(puctData.get(position).p_price);
		viewHodler.tvXsl.setText(puctData.get(position).p_xssum);
		viewHodler.tvKcl.setText(puctData.get(position).p_kcsum);
		/** 
		 * 查看驳回原因，无事件  
		 */
		viewHodler.tvBhyy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("-=-", "+=+");
			}
		});
		/** 
		 * 上架商品 
		 */
		viewHodler.tvSj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter captured at bind time, and the bean is looked up
				// when the tap happens, so the id sent belongs to whatever item sits at that index
				// at that moment.
				String product_id = puctData.get(position).p_id;
				//点击上架，通知商品管理界面更新UI,并且把上架id传给商品管理界面
				updaMsProducts.sjUI(product_id, position);
			}
		});
		/** 
		 * 下架商品 
		 */
		viewHodler.tvXj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String product_id = puctData.get(position).p_id;
				//点击下架，通知商品管理界面更新UI，并且把下架id传给商品管理界面
				updaMsProducts.xjUI(product_id, position);
			}
		});
		/** 
		 * 删除商品 
		 */
		viewHodler.tvDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String product_id = puctData.get(position).p_id;
				//把productID放进List集合，再用gson转化成JSONArray格式
				Gson gson=new Gson();
				// The single id is wrapped in a list before serializing, so deleteUI always gets a
				// JSON array string; for example, p_id "42" is sent as ["42"].
				List<String> temp=new ArrayList<String>();
				temp.add(product_id);
				String delId=gson.toJson(temp);
				
				Log.e("删除id组="+delId);
				System.out.println("删除id="+delId);
				
				//点击删除，把删除id传给商品管理界面
				updaMsProducts.deleteUI(delId,position);
			}
		});
		/** 
		 * 编辑商品，通知商品管理界面更新UI，并把要编辑的商品信息传给商品管理界面
		 */
		viewHodler.tvBjbb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Gson gson=new Gson();
				GetMSActiveProduct goodsInfo = puctData.get(position);
				// The full bean goes to the host as JSON so the host can rebuild it for editing.
				String goodsJson = gson.toJson(goodsInfo);
				//商品管理界面更新UI，并把是否为预售商品信息传给商品管理界面
				updaMsProducts.editUI(goodsJson,puctData.get(position).p_ispresell);
			}
		});
		/** 
		 * 单选按钮，每点击一下，通知商品管理界面更新UI
		 */
		viewHodler.mImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bean's flag is flipped here; the icon background changes the next time
				// getView binds this row.
				if (!puctData.get(position).isChecked()) {
					puctData.get(position).setChecked(true);
				}else{
					puctData.get(position).setChecked(false);
				}
				updaMsProducts.checkUpdateUI(position, puctData.get(position).isChecked);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views in the row tag so findViewById runs only when a row is first
	 * inflated.
	 */
	public static class ViewHodler{
		public ImageView ivPic;
		public TextView tvName;
		public TextView tvPrice;
		public TextView tvXsl;
		public TextView tvKcl;
		public TextView tvStatus;
		public TextView tvBhyy;
		public TextView tvBjbb;
		public TextView tvDelete;
		public TextView tvSj;
		public TextView tvXj;
		public View vSj;
		public View vXj;
		public TextView tv_yushou;
		public LinearLayout llayTools;
		public ImageView mImageview;
	}
}
