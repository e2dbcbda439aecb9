/*
 * Callback that receives a network request together with its response.
 */
package com.chartboost.sdk.impl;

public interface ResponseHandler {

    void handleResponse(NetworkRequest request, NetworkResponse response);
}
