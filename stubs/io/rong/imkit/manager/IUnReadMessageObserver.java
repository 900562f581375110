// Stand-in for RongCloud IMKit's io.rong.imkit.manager.IUnReadMessageObserver (IM service not available here):
// told the number of unread messages; without a connection that is always 0.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

	void onCountChanged(int count);
}
