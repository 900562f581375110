package com.quasalin.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Base of the app's fragments: the subclass builds its view in initView() and fills it in
 * initData() once the host activity is created. activity is the host; fm manages the fragments
 * placed inside this fragment's view (the pages' tab pagers).
 */
public abstract class BaseFragment extends Fragment {

	public AutoLayoutActivity activity;
	public FragmentManager fm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AutoLayoutActivity) getActivity();
		fm = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public abstract View initView();

	public abstract void initData();

}
