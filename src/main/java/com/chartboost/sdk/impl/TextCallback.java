/*
 * Receives either a text result on success or an error string on failure.
 */
package com.chartboost.sdk.impl;

public interface TextCallback {
	void onSuccess(String text);
	void onFailure(String error);
}
