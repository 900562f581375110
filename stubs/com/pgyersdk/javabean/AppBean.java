// Stand-in for the Pgyer update SDK's com.pgyersdk.javabean.AppBean (update service not available here):
// the newer version's details; only its download URL is kept.
package com.pgyersdk.javabean;

public class AppBean {

	private String downloadURL;

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
