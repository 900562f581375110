package com.quasalin.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that gets the back key first: when shown it registers itself with its host
 * activity (a BackHandledInterface), and the host calls onBackPressed() before its own.
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * @return true when the fragment handled the back key, false to let the activity handle it.
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledInterface) {
			mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mBackHandledInterface != null) {
			mBackHandledInterface.setSelectedFragment(this);
		}
	}
}
