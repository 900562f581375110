// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (IM service not available here):
// the fragment that shows one conversation's messages, named by a rong:// URI; without a connection
// there is nothing to show, so its view is empty.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConversationFragment extends Fragment {

	private Uri uri;

	public ConversationFragment() {
	}

	/** Sets what to show, as a rong:// URI. */
	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
