/*
 * Callback for a data request that failed, given a code and message.
 */
package com.eltator.gamesdk.data.source;

public interface DataSourceCallback {
	void onDataNotAvailable(int code, String message);
}
