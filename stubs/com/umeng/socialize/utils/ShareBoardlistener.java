// Stand-in for Umeng U-Share's com.umeng.socialize.utils.ShareBoardlistener (sharing service not available here):
// called when an entry of the share board is picked (share_media is null for an added button).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
