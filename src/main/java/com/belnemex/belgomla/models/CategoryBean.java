package com.belnemex.belgomla.models;

/**
 * A section of the shop, as the sections call sends it.
 */
public class CategoryBean {

    /**
     * Filled by Gson from the "name" key; null when the key is missing.
     */
    private String name;

    public String getName() {
        return name;
    }
}
