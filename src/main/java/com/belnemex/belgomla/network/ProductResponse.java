package com.belnemex.belgomla.network;

/**
 * Body of the sections and partner calls; DataSerializer types the product payload.
 */
public class ProductResponse {

    public static final String SUCCESS = "1";

    private String success;
    /**
     * Left untyped, as lists and maps, until DataSerializer converts it to the screen's type.
     */
    private Object product;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Object getProduct() {
        return product;
    }
}
