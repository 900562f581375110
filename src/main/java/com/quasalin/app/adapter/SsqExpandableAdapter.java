/*
 * Shows a two-level list. Each group is a SsqAraeGroupBean, and its rows are the AddrListCityBean
 * list stored in the children map under that group's name. Group and child views are recycled
 * through a holder kept in the view's tag. Tapping a child row's layout collects the group's name
 * and provinceid and the child's name and cityid, then calls the one UpdateJsAddsInterface method
 * that matches the type string given to the constructor. The callback must be set with
 * setUpdateJsAddsInterface before a row whose type matches a branch is tapped, and type must not
 * be null.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.AddrListCityBean;
import com.quasalin.app.bean.SsqAraeGroupBean;

import java.util.List;
import java.util.Map;

public class SsqExpandableAdapter extends BaseExpandableListAdapter {

    private List<SsqAraeGroupBean> groups; // 组列表

    /**
     * Keyed by group name. Every group's name must be a key here, or counting or fetching its
     * children dereferences a null list.
     */
    private Map<String, List<AddrListCityBean>> children; // 子列表

    private Context context;

    /**
     * Chooses which callback a child tap calls. "1" to "6" and "8" each map to one method, and any
     * other value makes a tap do nothing.
     */
    private String type;
    private UpdateJsAddsInterface updateJsAddsInterface;

    /**
     * 二级列表
     *
     * @param context
     * @param groups   组列表
     * @param children 子列表
     */
    public SsqExpandableAdapter(Context context, List<SsqAraeGroupBean> groups,
                                Map<String, List<AddrListCityBean>> children, String type) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        this.type = type;
    }

    public void setUpdateJsAddsInterface(UpdateJsAddsInterface updateJsAddsInterface) {
        this.updateJsAddsInterface = updateJsAddsInterface;
    }

    /**
     * The first three methods receive both names and both ids; the last four receive only the
     * province and city names.
     */
    public interface UpdateJsAddsInterface {
        void updateJs(String province, String city, String provinceid, String cityId);

        void updateFhdz(String province, String city, String provinceid, String cityId);

        void updateShdz(String province, String city, String provinceid, String cityId);

        void updateIssue(String province, String city);

        void updateSearchDog(String province, String city);

        void updateHelpDog(String province, String city);

        void updateAuthAddr(String province, String city);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are found by the group's name rather than its position, so two groups with the
        // same name share one child list.
        String groupName = groups.get(groupPosition).name;
        return children.get(groupName).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<AddrListCityBean> childs = children.get(groups.get(groupPosition).name);
        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0 and hasStableIds is false, so the list cannot tell
        // items apart by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private class GroupHolder {
        public TextView tvDpName;
    }

    private class ChildHolder {
        public TextView tvSpName;
        public LinearLayout lLaySpName;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder gholder = null;

        // A row is inflated only when no recycled view is offered; otherwise the holder in its tag
        // supplies the TextView without another lookup.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_ssq_groups, null);
            gholder = new GroupHolder();
            gholder.tvDpName = (TextView) convertView
                    .findViewById(R.id.tv_item_ssq_groupName);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }

        SsqAraeGroupBean group = (SsqAraeGroupBean) getGroup(groupPosition);
        if (null != group) {
            gholder.tvDpName.setText(group.name);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder cholder = null;

        if (null == convertView) {
            cholder = new ChildHolder();
            convertView = View.inflate(context, R.layout.item_ssq_child, null);
            cholder.tvSpName = (TextView) convertView.findViewById(R.id.tv_item_ssq_childName);
            cholder.lLaySpName = (LinearLayout) convertView.findViewById(R.id.lLay_item_ssq_childName);

            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }

        final AddrListCityBean childBean = (AddrListCityBean) getChild(groupPosition, childPosition);
        final String name = childBean.name;
        // A null name is shown as empty text so a recycled row does not keep the previous child's
        // name.
        if (null != name) {
            cholder.tvSpName.setText(name);
        } else {
            cholder.tvSpName.setText("");
        }
        // The listener is replaced on every bind, and the final position and childBean it captures
        // make a tap report the row currently shown.
        cholder.lLaySpName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String provinceName = groups.get(groupPosition).name; //省份/城市名称
                String provinceid = groups.get(groupPosition).provinceid; //省份/城市id
                String cityName = name; //城市名称
                String cityId = childBean.cityid; //城市id

                // 按类型回调对应的地址更新方法
                if (type.equals("1")) {
                    // For example, a tap in group "A" with provinceid "10" on child "B" with
                    // cityid "11" calls updateJs("A", "B", "10", "11"): names first, then ids.
                    updateJsAddsInterface.updateJs(provinceName, cityName, provinceid, cityId);
                } else if (type.equals("2")) {//发货地址
                    updateJsAddsInterface.updateFhdz(provinceName, cityName, provinceid, cityId);
                } else if (type.equals("3")) {//收货地址
                    updateJsAddsInterface.updateShdz(provinceName, cityName, provinceid, cityId);
                } else if (type.equals("4")) {//我要发布
                    updateJsAddsInterface.updateIssue(provinceName, cityName);
                } else if (type.equals("5")) {
                    updateJsAddsInterface.updateSearchDog(provinceName, cityName);
                } else if (type.equals("6")) {
                    updateJsAddsInterface.updateHelpDog(provinceName, cityName);
                } else if (type.equals("8")) {
                    updateJsAddsInterface.updateAuthAddr(provinceName, cityName);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list itself does not select children, so taps are handled only by the listener on
        // the child's inner layout.
        return false;
    }

}
