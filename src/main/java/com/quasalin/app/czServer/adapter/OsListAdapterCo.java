/*
 * Binds services to item_oslist_co rows in the same way as a plain service list, but with no sales
 * count, and with every non-null distance followed by "km". collectfuwu posts the service's os_id,
 * the cached user id and option "2" to a collection endpoint. When the JSON reply has result "1",
 * it reports the position through RefreshFwInterface so the owner can refresh its data; otherwise
 * it shows the reply's msg in a toast. A RefreshFwInterface should be registered with
 * setRefreshDpInterface before collectfuwu is called, since a successful reply calls it directly.
 */
package com.quasalin.app.czServer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.czServer.bean.Server_listBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.LoadingDialog;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OsListAdapterCo extends BaseAdapter {
	Context context;
	private List<Server_listBean.DataBean> list;
	private LayoutInflater inflater;
	FinalBitmap bt;
	String tout;
	/**
	 * Receives the row position after the server confirms a collectfuwu call.
	 */
	private RefreshFwInterface refreshFwInterface;
	private LoadingDialog dialog;

	public OsListAdapterCo(Context context,List<Server_listBean.DataBean> list,String tout) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		bt=FinalBitmap.create(context);
		this.tout=tout;
	}
	/**
	 * Needs to be set before collectfuwu succeeds, because onSuccess calls refreshFwAdapter
	 * directly when result is "1".
	 */
	public void setRefreshDpInterface(RefreshFwInterface refreshFwInterface){
		this.refreshFwInterface=refreshFwInterface;
	}
	@Override
	public int getCount() {
		return list ==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHodler hodler;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_oslist_co,null);
			hodler =new ViewHodler();
			convertView.setTag(hodler);
			AutoUtils.autoSize(convertView);
			hodler.tv_zheqianjia= (TextView) convertView.findViewById(R.id.tv_zheqianjia);
			hodler.tv_biaoti= (TextView) convertView.findViewById(R.id.tv_biaoti);
			hodler.tv_juli= (TextView) convertView.findViewById(R.id.tv_juli);
			hodler.tv_xiangqing= (TextView) convertView.findViewById(R.id.tv_xiangqing);
			hodler.tv_zhehoujia= (TextView) convertView.findViewById(R.id.tv_zhehoujia);
			hodler.iv_tu= (ImageView) convertView.findViewById(R.id.iv_tu);
			hodler.tv_zheqianjia.getPaint().setFlags(hodler.tv_zheqianjia.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		if(list.get(position).getOs_photo().getPicPrefix()!=null&&list.get(position).getOs_photo().getPicFix()!=null){
			bt.display(hodler.iv_tu,tout+list.get(position).getOs_photo().getPicPrefix()+"600"+list.get(position).getOs_photo().getPicFix());
		}else {
			hodler.iv_tu.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_zwtp));
		}

			hodler.tv_zheqianjia.setText("¥"+list.get(position).getOs_originalPrice());
			hodler.tv_zhehoujia.setText("¥"+list.get(position).getOs_czPrice());
			hodler.tv_biaoti.setText(list.get(position).getOs_name());
			// Any non-null value, including "0", is shown with "km" appended, for example "3"
			// gives "3km". A null value clears the text, so a recycled row does not keep an old
			// distance.
			if (list.get(position).getDistance()!=null){
					hodler.tv_juli.setText(list.get(position).getDistance()+"km");
			}else {
					hodler.tv_juli.setText("");
			}
			hodler.tv_xiangqing.setText(list.get(position).getOs_content());
		return convertView;
	}
    /**
     * os_id identifies the service on the server. position is not sent and is only handed back
     * through refreshFwAdapter when the request succeeds.
     */
    public  void collectfuwu(String os_id, final int position){
        AjaxParams params=new AjaxParams();
        params.put("appid","YOUR_APP_ID");
        params.put("appselect","YOUR_APP_SELECT");
		params.put("os_id",os_id);
		// Reads the user id cached under "user_id" and falls back to an empty string when nothing
		// is cached.
		params.put("userid",CacheUtils.getString(context,"user_id",""));
		params.put("option", "2");
        new FinalHttp().post("http://api.example/index.php?m=CzserveMember&a=collectserve", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("取消收藏商品返回结果", (String) t);
                try {
                    JSONObject obj=new JSONObject(t.toString());
                        String msg=obj.getString("msg");
                    String result=obj.getString("result");
                    // Only the string "1" counts as success. Any other result shows msg in a toast
                    // for 500 ms and does not change the list.
                    if(result.equals("1")){
                      refreshFwInterface.refreshFwAdapter(position);
						Log.i("zml","111111");
                    } else {
                        CustomToast.showToast(context,msg,500);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				// Placed after the try/catch so the dialog is dismissed even when the reply is not
				// valid JSON.
				if(dialog!=null){
					dialog.dismiss();
				}

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
				// On a network or HTTP failure, neither the callback nor the toast runs; only the
				// dialog, if one is set, is dismissed.
				if(dialog!=null){
					dialog.dismiss();
				}
            }
        });
    }
	public interface RefreshFwInterface{
		public void refreshFwAdapter(int position);
	}
	public static class ViewHodler{
		ImageView iv_tu;
		TextView tvDelete,tv_zheqianjia,tv_biaoti,tv_juli,tv_xiangqing,tv_zhehoujia,tv_yishou;
	}
}
