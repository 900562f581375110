/*
 * Binds a list of shops, each row showing the shop picture, name, address, up to three product
 * thumbnails with prices, and a grid of tags. getView picks how many product slots to show from
 * the size of getShopProds and gives each row its own SanDpTagsAdapter, which starts at three
 * tags. An arrow toggles that adapter between three and all tags. Taps on the shop picture, name,
 * address or enter text pass the shop id to BaseMethod.ishuoti, while a tap on a thumbnail opens
 * GoodsDetaileActivity with that product's id.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.quasalin.app.GoodsDetaileActivity;
import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.SanDpBean;
import com.quasalin.app.view.GlideRoundTransform;
import com.quasalin.app.view.MyGridView;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SanDpAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SanDpBean.DataBean> list;
	/**
	 * FinalBitmap loads the product thumbnails, while Glide loads the shop picture.
	 */
	private FinalBitmap bt;

	public SanDpAdapter(Context context, List<SanDpBean.DataBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the shop bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflate only when no row is offered for reuse; a recycled row still carries the previous
		// shop's state, so the binding below sets visibility, text and listeners again for the new
		// shop.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_sandp, null);
		}
		final ImageView img_dp = (ImageView) BaseViewHolder.get(convertView, R.id.img_dp);
		final ImageView ima_one = (ImageView) BaseViewHolder.get(convertView, R.id.ima_one);
		final ImageView ima_two = (ImageView) BaseViewHolder.get(convertView, R.id.ima_two);
		final ImageView ima_san = (ImageView) BaseViewHolder.get(convertView, R.id.ima_san);
		// 名称
		final TextView tv_nicheng = (TextView) BaseViewHolder.get(convertView, R.id.tv_nicheng);
		// 地址
		final TextView tv_dizhi = (TextView) BaseViewHolder.get(convertView, R.id.tv_dizhi);
		// 进店
		final TextView tv_jindian = (TextView) BaseViewHolder.get(convertView, R.id.tv_jindian);
		// 尖头
		final ImageView tv_sanjiao = (ImageView) BaseViewHolder.get(convertView, R.id.tv_sanjiao);
		// 价格
		final TextView tv_p_price2 = (TextView) BaseViewHolder.get(convertView, R.id.tv_p_price2);
		final TextView tv_p_price1 = (TextView) BaseViewHolder.get(convertView, R.id.tv_p_price1);
		final TextView tv_p_price3 = (TextView) BaseViewHolder.get(convertView, R.id.tv_p_price3);
		final LinearLayout Lay_Prod = (LinearLayout) BaseViewHolder.get(convertView, R.id.Lay_Prod);
		// 图片
		final RelativeLayout Rel_san = (RelativeLayout) BaseViewHolder.get(convertView, R.id.Rel_san);
		final RelativeLayout Rel_two = (RelativeLayout) BaseViewHolder.get(convertView, R.id.Rel_two);
		final RelativeLayout Rel_one = (RelativeLayout) BaseViewHolder.get(convertView, R.id.Rel_one);
		// 标签
		final MyGridView gd_shopTags = (MyGridView) BaseViewHolder.get(convertView, R.id.gd_shopTags);

		// The shop picture goes through GlideRoundTransform(context, 10) before it is drawn into
		// img_dp.
		Glide.with(context).load(this.list.get(position).getShopPic())
				.transform(new BitmapTransformation[] { new GlideRoundTransform(context, 10) }).into(img_dp);
		// 图片数量为3时
		if (this.list.get(position).getShopProds().size() == 3) {
			Lay_Prod.setVisibility(View.VISIBLE);
			Rel_one.setVisibility(View.VISIBLE);
			Rel_two.setVisibility(View.VISIBLE);
			Rel_san.setVisibility(View.VISIBLE);
			bt.display(ima_one, this.list.get(position).getShopProds().get(0).getP_pic());
			bt.display(ima_two, this.list.get(position).getShopProds().get(1).getP_pic());
			bt.display(ima_san, this.list.get(position).getShopProds().get(2).getP_pic());
			tv_p_price1.setText("¥" + this.list.get(position).getShopProds().get(0).getP_price());
			tv_p_price2.setText("¥" + this.list.get(position).getShopProds().get(1).getP_price());
			tv_p_price3.setText("¥" + this.list.get(position).getShopProds().get(2).getP_price());
		} else if (this.list.get(position).getShopProds().size() == 2) {
			// 图片数量为两张时
			Lay_Prod.setVisibility(View.VISIBLE);
			Rel_one.setVisibility(View.VISIBLE);
			Rel_two.setVisibility(View.VISIBLE);
			Rel_san.setVisibility(View.GONE);
			bt.display(ima_one, this.list.get(position).getShopProds().get(0).getP_pic());
			bt.display(ima_two, this.list.get(position).getShopProds().get(1).getP_pic());
			tv_p_price1.setText("¥" + this.list.get(position).getShopProds().get(0).getP_price());
			tv_p_price2.setText("¥" + this.list.get(position).getShopProds().get(1).getP_price());
			Rel_san.setVisibility(View.GONE);

		} else if (this.list.get(position).getShopProds().size() == 1) {
			// 图片数量为一张时
			Lay_Prod.setVisibility(View.VISIBLE);
			Rel_one.setVisibility(View.VISIBLE);
			Rel_two.setVisibility(View.GONE);
			Rel_san.setVisibility(View.GONE);
			bt.display(ima_one, this.list.get(position).getShopProds().get(0).getP_pic());
			tv_p_price1.setText("¥" + this.list.get(position).getShopProds().get(0).getP_price());

		} else {
			// The slots keep their old visibility here, but hiding Lay_Prod hides all of them.
			Lay_Prod.setVisibility(View.GONE);
		}

		// 昵称
		tv_nicheng.setText(this.list.get(position).getShopName());
		// 地址
		tv_dizhi.setText(this.list.get(position).getShopAdress());
		// The arrow appears only when there are more tags than the three the tag adapter shows at
		// first, for example five tags. It is reset to the down icon on every bind to match the
		// new adapter's starting count of three.
		if (this.list.get(position).getShopTags().size() > 3) {
			tv_sanjiao.setVisibility(View.VISIBLE);
			tv_sanjiao.setImageResource(R.mipmap.xialajiantou);
		} else {
			tv_sanjiao.setVisibility(View.GONE);
		}
		// 标签

		final SanDpTagsAdapter sdta = new SanDpTagsAdapter(context, this.list.get(position).getShopTags());
		// A new tag adapter is made on each bind, so an expanded tag list collapses back to three
		// whenever the row is rebound.
		gd_shopTags.setAdapter(sdta);
		// The arrow's current icon is the toggle state. The drawable's constant state is compared
		// with that of xialajiantou: if it matches, the list expands to all tags and the icon
		// switches to shanglajiantou; otherwise the list collapses to three. With five tags, one
		// tap shows five and a second tap shows three.
		tv_sanjiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 一开始图标是这个的时候，就让它显示全部
				if (tv_sanjiao.getDrawable().getCurrent().getConstantState()
						.equals(context.getResources().getDrawable(R.mipmap.xialajiantou).getConstantState())) {
					tv_sanjiao.setImageResource(R.mipmap.shanglajiantou);
					sdta.setItemNum(list.get(position).getShopTags().size());
				} else {
					tv_sanjiao.setImageResource(R.mipmap.xialajiantou);
					sdta.setItemNum(3);
				}
			}
		});
		// Tapping any tag performs the same toggle as the arrow; the tapped tagPosition is
		// ignored.
		gd_shopTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int tagPosition, long id) {
				if (tv_sanjiao.getDrawable().getCurrent().getConstantState()
						.equals(context.getResources().getDrawable(R.mipmap.xialajiantou).getConstantState())) {
					tv_sanjiao.setImageResource(R.mipmap.shanglajiantou);
					sdta.setItemNum(list.get(position).getShopTags().size());
				} else {
					tv_sanjiao.setImageResource(R.mipmap.xialajiantou);
					sdta.setItemNum(3);
				}
			}
		});
		// 进店
		tv_jindian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The enter text, shop picture, name and address all pass the same shop id to
				// BaseMethod.ishuoti.
				BaseMethod.ishuoti(context, list.get(position).getShopId());
			}
		});
		img_dp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseMethod.ishuoti(context, list.get(position).getShopId());
			}
		});
		// 昵称
		tv_nicheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseMethod.ishuoti(context, list.get(position).getShopId());
			}
		});
		// 地址
		tv_dizhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseMethod.ishuoti(context, list.get(position).getShopId());
			}
		});
		// Each thumbnail opens GoodsDetaileActivity with the p_id of its own slot (index 0, 1 or
		// 2) under the key goods_id. The list entry is looked up at tap time.
		ima_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品详情
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putString("goods_id", list.get(position).getShopProds().get(0).getP_id());
				intent.putExtras(bd2);
				context.startActivity(intent);
			}
		});
		ima_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品详情
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putString("goods_id", list.get(position).getShopProds().get(1).getP_id());
				intent.putExtras(bd2);
				context.startActivity(intent);
			}
		});
		ima_san.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品详情
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bd2 = new Bundle();
				bd2.putString("goods_id", list.get(position).getShopProds().get(2).getP_id());
				intent.putExtras(bd2);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
