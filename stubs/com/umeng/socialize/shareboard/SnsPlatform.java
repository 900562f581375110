// Stand-in for Umeng U-Share's com.umeng.socialize.shareboard.SnsPlatform (sharing service not available here):
// one entry of the share board, as passed to ShareBoardlistener.onclick.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

	/** The entry's word: the show word given to ShareAction.addButton, or a share target's label. */
	public String mShowWord;

	public SnsPlatform() {
	}
}
