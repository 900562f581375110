/*
 * Backs a two-level list of pet categories. Groups come from a list, and each group's children are
 * looked up in a map keyed by that group's cat_id. Group and child rows reuse recycled views
 * through holder objects kept in the view tag. Tapping a child's result layout hands the group's
 * cat_name and the child's cat_name to the listener set with setResultCateInterface, so that
 * setter must be called before any tap.
 */
package com.quasalin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.R;
import com.quasalin.app.bean.GetPetChilder;
import com.quasalin.app.bean.GetPetGroup;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ExpandablePetViewAdapter extends BaseExpandableListAdapter {
	private FinalBitmap bt;
	public ExpandablePetViewAdapter(List<GetPetGroup> groups, Map<String, List<GetPetChilder>> children, Context context) {
		super();
		this.groups = groups;
		this.children = children;
		this.context = context;
		bt= FinalBitmap.create(context);
	}

	private List<GetPetGroup> groups;
	private Map<String, List<GetPetChilder>> children;
	private Context context;

	public void setResultCateInterface(
			ResultCateInterface resultCateInterface) {
		this.resultCateInterface = resultCateInterface;
	}

	private ResultCateInterface resultCateInterface;

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's cat_id must have an entry in the map; a missing key gives null and the
		// size call throws.
		String groupId = groups.get(groupPosition).cat_id;
		return children.get(groupId).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Uses the same lookup as getChildrenCount, so childPosition must stay below that count.
		List<GetPetChilder> childs = children.get(groups.get(groupPosition).cat_id);
		return childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Both id methods return zero, which matches hasStableIds returning false.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder gholder = null;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the holder stored as its
			// tag saves the findViewById calls on later binds.
			convertView = View.inflate(context,R.layout.item_pettype_group, null);
			gholder = new GroupHolder();
			gholder.tvCatName = (TextView) convertView.findViewById(R.id.tv_pet_group_catname);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupHolder) convertView.getTag();
		}

		GetPetGroup group = (GetPetGroup) getGroup(groupPosition);

		// A null group leaves the recycled row's old text in place.
		if(group !=null){
			gholder.tvCatName.setText(group.getCat_name());
		}

		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder cholder = null;
		if (convertView == null) {
			cholder = new ChildHolder();
			convertView = View.inflate(context, R.layout.item_pettype_childer, null);
			cholder.tvCatName = (TextView) convertView.findViewById(R.id.tv_pet_child_catname);
			cholder.llayResult=(LinearLayout) convertView.findViewById(R.id.llay_childer_pet_result);
			convertView.setTag(cholder);
		} else {
			cholder = (ChildHolder) convertView.getTag();
		}

		final GetPetChilder childCate = (GetPetChilder) getChild(groupPosition,
				childPosition);
		if (childCate != null) {
			cholder.tvCatName.setText(childCate.cat_name);
			// A new listener is set on each bind, so a recycled row reports the child it now
			// shows, not the one it was first built for.
			cholder.llayResult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The group name is read from groups at tap time, so it reflects the list's
					// content at that moment.
					String groupName=groups.get(groupPosition).cat_name;
					String childenName=childCate.getCat_name();
					resultCateInterface.getCateNameOrCatId(groupName, childenName);
					Log.e("dianji", "dianji");
				}
			});
		}


		return convertView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so the llayResult listener set in getChildView is the
		// path by which a child tap reaches code.
		return false;
	}

	private class GroupHolder {
		public TextView tvCatName;

	}

	private class ChildHolder {
		public TextView tvCatName;
		public LinearLayout llayResult;
	}
	/**
	 * Callback that receives the tapped child's group name and child name, in that order.
	 */
	public interface ResultCateInterface{
		public void getCateNameOrCatId(String groupName,String childName);
	}
}
