package com.belnemex.belgomla.network;

/**
 * Body of the purchases call; DataSerializer types the order payload.
 */
public class OrderResponse {

    /**
     * success is kept as text, so Gson reads a JSON 1 as "1".
     */
    public static final String SUCCESS = "1";

    private String success;
    private Object order;

    public String getSuccess() {
        return success;
    }

    public Object getOrder() {
        return order;
    }
}
