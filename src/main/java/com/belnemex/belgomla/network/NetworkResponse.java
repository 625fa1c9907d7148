package com.belnemex.belgomla.network;

/**
 * Answer of a NetworkManager call: the response body, or a failure when the request did not go
 * through.
 */
public interface NetworkResponse {

    /**
     * May be null; the type depends on the call, e.g. ProductResponse for sections.
     */
    void onResponse(Object response);

    void onFailure();
}
