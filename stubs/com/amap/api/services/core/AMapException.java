// Replacement for the AMap search SDK's com.amap.api.services.core.AMapException, written for this project:
// thrown by the blocking searches when the service cannot be reached.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
