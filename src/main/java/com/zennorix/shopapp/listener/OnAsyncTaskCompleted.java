/*
 * Callback that hands back a finished background task's result as an untyped Object.
 */
package com.zennorix.shopapp.listener;

public interface OnAsyncTaskCompleted {

	void OnTaskCompleted(Object result);
}
