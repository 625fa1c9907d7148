/*
 * Lists bought products through TextAdapter, one row per PurchasesOrderBean.
 */
package com.belnemex.belgomla.adapters;

import android.app.Activity;

import com.belnemex.belgomla.models.PurchasesOrderBean;

import java.util.ArrayList;

public class PurchasesAdapter extends TextAdapter<PurchasesOrderBean> {

    public PurchasesAdapter(Activity activity, ArrayList<PurchasesOrderBean> products) {
        super(activity, products);
    }

    public void setProducts(ArrayList<PurchasesOrderBean> products) {
        setItems(products);
    }

    @Override
    String text(PurchasesOrderBean product) {
        // The name goes on the first line and the price on the second: a product named "Phone"
        // priced "2500" shows "Phone\n2500".
        return product.getName() + "\n" + product.getPrice();
    }
}
