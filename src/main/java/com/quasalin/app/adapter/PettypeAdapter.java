package com.quasalin.app.adapter;

import android.content.Context;

import com.quasalin.app.bean.GetPetChilder;
import com.quasalin.app.bean.GetPetGroup;

import java.util.List;
import java.util.Map;

/**
 * The pet type list of PetTypeActivity, which shows it with ExpandablePetViewAdapter; this name is
 * only declared there.
 */
public class PettypeAdapter extends ExpandablePetViewAdapter {

	public PettypeAdapter(List<GetPetGroup> groups, Map<String, List<GetPetChilder>> children, Context context) {
		super(groups, children, context);
	}
}
