/*
 * Renders DianOrderBean service orders as list rows. Each row shows an image loaded through
 * FinalBitmap, the purchase date, the service name, the price and a status label. The status label
 * comes from the refund status together with the order status. The list is held by reference, so
 * callers that change it must call notifyDataSetChanged.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czServer.bean.DianOrderBean;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DianServerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    FinalBitmap bt;
    private String tou;
    private List<DianOrderBean> list;

    /**
     * The list must be non-null, because getCount calls size on it directly.
     */
    public DianServerListAdapter(Context context, List<DianOrderBean> list, String tou) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        //创建当前页面此对象。
        bt = FinalBitmap.create(context);
        this.tou = tou;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_dian_order_server, null);
        }
        ImageView order_picname = BaseViewHolder.get(convertView, R.id.order_picname);
        TextView order_ddzt = BaseViewHolder.get(convertView, R.id.order_ddzt);
        TextView order_paytime = BaseViewHolder.get(convertView, R.id.order_paytime);
        TextView order_servename = BaseViewHolder.get(convertView, R.id.order_servename);
        TextView order_serveprice = BaseViewHolder.get(convertView, R.id.order_serveprice);
        // The image URL is tou + picname + "600" + pictype. For example, tou "T", picname "p1" and
        // pictype ".jpg" give "Tp1600.jpg".
        bt.display(order_picname, tou + list.get(position).getOrder_picname() + "600" + list.get(position).getOrder_pictype());
        // order_paytime is treated as seconds; appending "000" turns "1234567890" into
        // "1234567890000" ms before formatting.
        order_paytime.setText("购买日期："+BaseMethod.getStrTime1(list.get(position).getOrder_paytime() + "000"));
        order_servename.setText(list.get(position).getOrder_servename());
        order_serveprice.setText("￥" + list.get(position).getOrder_serveprice());
        // The label is cleared first, so that a recycled row does not keep the previous row's
        // status when no branch below matches.
        order_ddzt.setText("");
        // Refund "0" with order "1" shows 待使用, and with order "2" shows 已使用. Refund "1" shows 退款中,
        // and refund "4" shows 已退款. Any other refund value, including null or "2", leaves the
        // label blank.
        if (list.get(position).getOrder_tkzt() != null && list.get(position).getOrder_tkzt().equals("0")) {
            if ("1".equals(list.get(position).getOrder_ddzt())) {
                order_ddzt.setText("待使用");
            } else if ("2".equals(list.get(position).getOrder_ddzt())) {
                order_ddzt.setText("已使用");
            }
        } else if ("1".equals(list.get(position).getOrder_tkzt())) {
            order_ddzt.setText("退款中");
        } else if ("4".equals(list.get(position).getOrder_tkzt())) {
            order_ddzt.setText("已退款");
        }
        return convertView;
    }
}
