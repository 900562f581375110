// Replacement for ViewPagerIndicator's com.shizhefei.fragment.LazyFragment, written for this project:
// a support Fragment whose content is built (onCreateViewLazy) only once it is visible to the user,
// so the pages a ViewPager keeps off screen do not build theirs (and run their requests) early.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
	private LayoutInflater inflater;
	private FrameLayout root;
	private View contentView;
	private Bundle savedState;
	private boolean created;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.savedState = savedInstanceState;
		root = new FrameLayout(inflater.getContext());
		if (getUserVisibleHint()) {
			createLazy();
		}
		return root;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && root != null) {
			createLazy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		root = null;
		contentView = null;
		created = false;
	}

	private void createLazy() {
		if (!created) {
			created = true;
			onCreateViewLazy(savedState);
		}
	}

	/** Builds the page's content (with setContentView); called once, when the page is first shown. */
	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		root.removeAllViews();
		contentView = inflater.inflate(layoutResID, root, false);
		root.addView(contentView);
	}

	public View findViewById(int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}
}
