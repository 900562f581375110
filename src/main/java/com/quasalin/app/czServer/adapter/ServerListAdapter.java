/*
 * Renders service orders as rows showing the shop picture, shop name, status text, expiry, service
 * name and price, and opens other screens from taps. A tap on the row body starts
 * Server_Order_Detail with the order id. A tap on the button, shown only for used orders, starts
 * Server_detail with the service id. Child views are cached per row by BaseViewHolder rather than
 * by a local holder class.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.SeverOrderBean;
import com.quasalin.app.czServer.Server_Order_Detail;
import com.quasalin.app.czServer.Server_detail;
import com.fedorvlasov.lazylist.BaseViewHolder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ServerListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SeverOrderBean.DataBean> list;
    private String tou ;
    FinalBitmap bt;
    public ServerListAdapter(Context context, List<SeverOrderBean.DataBean> list, String tou) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.tou = tou;
        bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_order_server, null);
        }
        LinearLayout Lay_order_detail = BaseViewHolder.get(convertView, R.id.Lay_order_detail);
        ImageView order_picname = BaseViewHolder.get(convertView, R.id.order_picname);
        TextView order_ddzt = BaseViewHolder.get(convertView, R.id.order_ddzt);

        TextView order_dpname = BaseViewHolder.get(convertView, R.id.order_dpname);
        TextView order_end = BaseViewHolder.get(convertView, R.id.order_end);
        TextView order_servename = BaseViewHolder.get(convertView, R.id.order_servename);
        TextView order_serveprice = BaseViewHolder.get(convertView, R.id.order_serveprice);
        Button bt_commit = BaseViewHolder.get(convertView, R.id.bt_commit);

        // The path after tou is picname, then "600", then pictype. With "p/a_" and ".jpg", it
        // becomes "p/a_600.jpg".
        bt.display(order_picname,tou+list.get(position).getOrder_picname()+"600"+list.get(position).getOrder_pictype());
        order_dpname.setText(list.get(position).getOrder_dpname());


        // The button is hidden first on every bind, since a recycled row may have shown it for a
        // used order. Only the used-order branch below turns it back on.
        bt_commit.setVisibility(View.GONE);
        // When tkzt is "0", ddzt chooses the text: "1" shows 待使用, and "2" shows 已使用 plus the
        // button. Other ddzt values leave the text as it was.
        if (list.get(position).getOrder_tkzt()!=null&&list.get(position).getOrder_tkzt().equals("0")) {//待使用与已使用
            if (list.get(position).getOrder_ddzt().equals("1")) {
                order_ddzt.setText("待使用");
            } else if (list.get(position).getOrder_ddzt().equals("2")) {
                order_ddzt.setText("已使用");
                bt_commit.setVisibility(View.VISIBLE);

            }
        }else if ("1".equals(list.get(position).getOrder_tkzt())) {
            // The remaining refund states compare with the constant first, so a null tkzt skips
            // every branch instead of throwing. "1" shows refunding, "4" refunded and "2" refund
            // rejected.
            order_ddzt.setText("退款中");
        }else if ("4".equals(list.get(position).getOrder_tkzt())) {
            order_ddzt.setText("已退款");
        }else if ("2".equals(list.get(position).getOrder_tkzt())) {
            order_ddzt.setText("退款驳回");
        }

        // Three zeros are appended as text before formatting, so an end value of "1500" reaches
        // getStrTime2 as "1500000", a thousand times larger.
        order_end.setText("有效期至："+BaseMethod.getStrTime2(list.get(position).getOrder_end()+"000"));
        order_servename.setText(list.get(position).getOrder_servename());
        order_serveprice.setText("￥" + list.get(position).getOrder_serveprice());

        // Both listeners capture the final position and read the list on tap, so their extras come
        // from the entry at that position when tapped.
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,Server_detail.class);
                intent.putExtra("osid",list.get(position).getOrder_serveid());
                context.startActivity(intent);
            }
        });

        RelativeLayout layout = BaseViewHolder.get(convertView, R.id.tu_dian);
        Lay_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in_fu_order_detail = new Intent(context,
                        Server_Order_Detail.class);
                in_fu_order_detail.putExtra("order_id", list.get(position)
                .getOrder_id());
                context.startActivity(in_fu_order_detail);
            }
        });
        return convertView;
    }
}
