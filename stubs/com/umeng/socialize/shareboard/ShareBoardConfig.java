// Stand-in for Umeng U-Share's com.umeng.socialize.shareboard.ShareBoardConfig (sharing service not available here):
// the look of the share board; the stand-in board is a plain list dialog and keeps the chosen shape only.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	/** Menu items without a background shape. */
	public static final int BG_SHAPE_NONE = 0;

	private int menuItemBackgroundShape = BG_SHAPE_NONE;

	public ShareBoardConfig() {
	}

	public void setMenuItemBackgroundShape(int shape) {
		this.menuItemBackgroundShape = shape;
	}
}
