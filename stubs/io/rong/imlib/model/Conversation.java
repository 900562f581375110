// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation (IM service not available here):
// the conversation types the app names; getName() is the lower-case form used in rong:// URIs.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	public enum ConversationType {
		PRIVATE,
		GROUP,
		DISCUSSION,
		SYSTEM;

		/** The type's name as it appears in conversation URIs, e.g. "private". */
		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}
}
