/*
 * Builds one ViewPager page per pet from a list of MycwBean.DataBean, filling in a photo, name,
 * breed category, age, days at home, a completeness bar and a reminder switch icon. Each page is
 * inflated in instantiateItem, added to the container and returned as its own key, which
 * isViewFromObject checks by identity and destroyItem removes. Most visibility choices compare
 * string fields with "0" or "", and the separators View_1 and View_2 show only when there is a
 * visible item on both sides of them. Tapping the photo opens one of two screens, chosen by the
 * pet's breed code.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quasalin.app.Archives.AddCwActivity;
import com.quasalin.app.PetPlanActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.MycwBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyCwAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MycwBean.DataBean> data;

    public MyCwAdapter(Context context, List<MycwBean.DataBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the View itself, because instantiateItem returns the same view it
        // added.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Balances the container.addView in instantiateItem; without it the pager would keep pages
        // it has dropped attached.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with a null parent because the view is added to the container by hand below;
        // AutoUtils then rescales its dimensions.
        View view = inflater.inflate(R.layout.view_my_cw, null);
        AutoUtils.autoSize(view);
        final ImageView image_cw_head;
        final TextView tv_cw_name, tv_cw_pz, tv_cw_sex, tv_cw_age, tv_yipeiban, tv_tian, tv_wanzheng, tv_wanshang, tv_jiankang;
        final LinearLayout layout, Llay_quan, View_line;
        final ImageView img_sex, img_kaiguan;
        final View View_1, View_2;

        image_cw_head = (ImageView) view.findViewById(R.id.image_cw_head);
        tv_cw_name = (TextView) view.findViewById(R.id.tv_cw_name);
        tv_cw_pz = (TextView) view.findViewById(R.id.tv_cw_pz);
        tv_cw_sex = (TextView) view.findViewById(R.id.tv_cw_sex);
        tv_cw_age = (TextView) view.findViewById(R.id.tv_cw_age);

        tv_yipeiban = (TextView) view.findViewById(R.id.tv_yipeiban);
        tv_tian = (TextView) view.findViewById(R.id.tv_tian);
        tv_wanzheng = (TextView) view.findViewById(R.id.tv_wanzheng);
        tv_wanshang = (TextView) view.findViewById(R.id.tv_wanshang);
        tv_jiankang = (TextView) view.findViewById(R.id.tv_jiankang);

        layout = (LinearLayout) view.findViewById(R.id.Llay_cw);
        Llay_quan = (LinearLayout) view.findViewById(R.id.Llay_quan);
        img_sex = (ImageView) view.findViewById(R.id.img_sex);
        img_kaiguan = (ImageView) view.findViewById(R.id.img_kaiguan);

        View_1 = view.findViewById(R.id.View_1);
        View_2 = view.findViewById(R.id.View_2);
        View_line = (LinearLayout) view.findViewById(R.id.View_line);

        // DiskCacheStrategy.RESULT has Glide keep the final, transformed image in its disk cache.
        Glide.with(context).load(data.get(position).getPet_pic())
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(image_cw_head);
        tv_cw_name.setText(data.get(position).getPet_name());

        // Only the exact string "1" shows the on icon; any other value shows the off icon.
        if (data.get(position).getPet_isRemind().equals("1")) {
            img_kaiguan.setImageResource(R.mipmap.jks_kai);
        } else {
            img_kaiguan.setImageResource(R.mipmap.jks_guan);
        }

        // Posting defers the resize until View_line has been laid out and has layout params to
        // copy.
        View_line.post(new Runnable() {
            @Override
            public void run() {
                // The completeness value is parsed as an int and scaled by 2.6 with truncation, so
                // 50 gives a width of 130 px and 100 gives 260 px; a non-numeric string throws
                // NumberFormatException inside this runnable.
                int integrity = Integer.parseInt(data.get(position).getPet_integrity());
                //完整度
                int width = (int) (integrity * 2.6);
                // Copying the current params keeps the height and other settings while only the
                // width changes.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(View_line.getLayoutParams());
                layoutParams.width = width;
                View_line.setLayoutParams(layoutParams);
            }
        });


        // Breed codes "111" and "112" are the only ones that show the completeness text, reminder
        // row, switch icon and the two extra labels; every other code hides them and also opens a
        // different screen on tap.
        if (data.get(position).getPet_breed().equals("111") || data.get(position).getPet_breed().equals("112")) {
            tv_wanshang.setVisibility(View.VISIBLE);
            tv_wanzheng.setVisibility(View.VISIBLE);
            Llay_quan.setVisibility(View.VISIBLE);
            img_kaiguan.setVisibility(View.VISIBLE);
            tv_jiankang.setVisibility(View.VISIBLE);
        } else {
            tv_wanshang.setVisibility(View.GONE);
            tv_wanzheng.setVisibility(View.GONE);
            Llay_quan.setVisibility(View.GONE);
            img_kaiguan.setVisibility(View.GONE);
            tv_jiankang.setVisibility(View.GONE);
        }

        // Set even when the view is hidden; a value of "50" shows as "50%".
        tv_wanzheng.setText(data.get(position).getPet_integrity() + "%");

        // Sex "0" hides the icon, "GG" picks sex_g, and any other value picks sex_m.
        if (data.get(position).getPet_sex().equals("0")) {
            img_sex.setVisibility(View.GONE);
        } else {
            img_sex.setVisibility(View.VISIBLE);
            if (data.get(position).getPet_sex().equals("GG")) {
                img_sex.setImageResource(R.mipmap.sex_g);
            } else {
                img_sex.setImageResource(R.mipmap.sex_m);
            }
        }

        // View_1 follows the breed label, so it shows only when that label shows and at least one
        // of age or home days is not "0".
        if (data.get(position).getPet_breed_cate_name().equals("")) {
            tv_cw_pz.setVisibility(View.GONE);
            View_1.setVisibility(View.GONE);
        } else {
            tv_cw_pz.setVisibility(View.VISIBLE);
            if (data.get(position).getPet_birthday_age().equals("0") && data.get(position).getPet_homeday().equals("0")) {
                View_1.setVisibility(View.GONE);
            } else {
                View_1.setVisibility(View.VISIBLE);
            }
            tv_cw_pz.setText(data.get(position).getPet_breed_cate_name());
        }

        // tv_cw_sex receives the age text built from the birthday difference: year "0" and month
        // "0" gives "1个月", year "0" month "3" gives "3个月", year "2" month "0" gives "2年", and year
        // "2" month "3" gives "2年3个月".
        if (data.get(position).getPet_birthday_age().equals("0")) {
            tv_cw_sex.setVisibility(View.GONE);
        } else {
            tv_cw_sex.setVisibility(View.VISIBLE);
            if (data.get(position).getPet_birthday_diff().getY().equals("0")) {
                if (data.get(position).getPet_birthday_diff().getM().equals("0")) {
                    tv_cw_sex.setText("1个月");
                } else {
                    tv_cw_sex.setText(data.get(position).getPet_birthday_diff().getM() + "个月");
                }
            } else {
                if (data.get(position).getPet_birthday_diff().getM().equals("0")) {
                    tv_cw_sex.setText(data.get(position).getPet_birthday_diff().getY() + "年");
                } else {
                    tv_cw_sex.setText(data.get(position).getPet_birthday_diff().getY() + "年" + data.get(position).getPet_birthday_diff().getM() + "个月");
                }
            }
        }

        // Home days "0" hides the count and both of its labels; otherwise View_2 shows only when
        // something precedes it, meaning the age is not "0" or the breed category name is not
        // empty.
        if (data.get(position).getPet_homeday().equals("0")) {
            View_2.setVisibility(View.GONE);
            tv_cw_age.setVisibility(View.GONE);
            tv_tian.setVisibility(View.GONE);
            tv_yipeiban.setVisibility(View.GONE);
        } else {
            if (data.get(position).getPet_birthday_age().equals("0") && data.get(position).getPet_breed_cate_name().equals("")) {
                View_2.setVisibility(View.GONE);
            } else {
                View_2.setVisibility(View.VISIBLE);
            }
            tv_cw_age.setVisibility(View.VISIBLE);
            tv_cw_age.setText(data.get(position).getPet_homeday());
            tv_tian.setVisibility(View.VISIBLE);
            tv_yipeiban.setVisibility(View.VISIBLE);
        }

        // Codes "111" and "112" send both pet_id and the whole DataBean as "db" to
        // PetPlanActivity; putExtra taking the bean means it is Serializable or Parcelable. Other
        // codes send only pet_id to AddCwActivity.
        image_cw_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getPet_breed().equals("111") || data.get(position).getPet_breed().equals("112")) {
                    final MycwBean.DataBean db = data.get(position);
                    Intent in = new Intent(context, PetPlanActivity.class);
                    in.putExtra("pet_id", data.get(position).getPet_id());
                    in.putExtra("db", db);
                    context.startActivity(in);
                } else {
                    final MycwBean.DataBean db = data.get(position);
                    Intent in = new Intent(context, AddCwActivity.class);
                    in.putExtra("pet_id", data.get(position).getPet_id());
                    context.startActivity(in);
                }
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * dp转px
     */
    private int dip2px(Context context, float dipValue) {
        // Uses the display density, so 10 dp becomes 30 px at a density of 3.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
