// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.IContainerItemProvider (IM service not available here):
// makes and binds the view of one item of a chat list; a MessageProvider does so for one kind of message and is
// registered with RongIM.registerMessageTemplate. Without a connection no message arrives, so none is shown.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IContainerItemProvider<T> {

	/** Makes the item's view. */
	View newView(Context context, ViewGroup group);

	/** Fills the view made by newView with data, the item at position. */
	void bindView(View v, int position, T data);

	/** Provider of the items of one kind of message. */
	abstract class MessageProvider<T> implements IContainerItemProvider<T> {
	}
}
