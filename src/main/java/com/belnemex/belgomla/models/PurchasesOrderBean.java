package com.belnemex.belgomla.models;

/**
 * A product the user bought, as the purchases call sends it.
 */
public class PurchasesOrderBean {

    private String name;
    /**
     * Kept as the text sent, with no number parsing, so any format shows unchanged.
     */
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
