/*
 * Lists the signed-in user's purchase orders in a three-column grid. The user id is read from the
 * "Registration" shared preferences. The orders are requested from NetworkManager on every start,
 * and the fragment is its own NetworkResponse callback. A successful OrderResponse is converted
 * into PurchasesOrderBean items and handed to the adapter, and an empty result shows a "no
 * products" layout. A progress bar covers the time between the request and the callback.
 */
package com.belnemex.belgomla.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belnemex.belgomla.R;
import com.belnemex.belgomla.Utilities.DataSerializer;
import com.belnemex.belgomla.adapters.PurchasesAdapter;
import com.belnemex.belgomla.models.PurchasesOrderBean;
import com.belnemex.belgomla.network.NetworkManager;
import com.belnemex.belgomla.network.NetworkResponse;
import com.belnemex.belgomla.network.OrderResponse;

import java.util.ArrayList;

public class MyCart extends Fragment implements NetworkResponse {

    private NetworkManager networkManager;
    ArrayList<PurchasesOrderBean> products;
    RecyclerView grid;
    private ProgressBar progressBar;
    PurchasesAdapter purchasesAdapter;
    private RelativeLayout noProductsLayout;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        initViews(view);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        // If no id has been stored, "0" is used, so the purchases request is still sent with that
        // value.
        userId = sharedPreferences.getString("id", "0");
        products = new ArrayList<>();
        // The adapter begins with an empty list, and onResponse swaps in the fetched orders with
        // setProducts.
        purchasesAdapter = new PurchasesAdapter(getActivity(),products);
        // A span count of 3 lays out the orders as three cells per row.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        grid.setAdapter(purchasesAdapter);
        networkManager = NetworkManager.getInstance(getContext());
        return view;
    }

    private void initViews(View view) {
        grid = view.findViewById(R.id.main_grid_my_cart);
        noProductsLayout = view.findViewById(R.id.no_products_layout);
        progressBar = view.findViewById(R.id.progressBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the grid is reloaded whenever the fragment becomes visible
        // again; when offline, only a toast is shown.
        if (networkManager.isOnline()) {
            networkManager.getMyPurchases(this,userId);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onResponse(Object response) {
        OrderResponse orderResponse = (OrderResponse) response;
        // Data is accepted only from a non-null response whose success equals
        // OrderResponse.SUCCESS; any other outcome shows the connection error toast.
        if (orderResponse != null && orderResponse.getSuccess().equals(OrderResponse.SUCCESS)) {
            // The order payload is converted with a TypeToken so that the result is typed as a
            // list of PurchasesOrderBean.
            products = (ArrayList<PurchasesOrderBean>) DataSerializer.convert(orderResponse.getOrder(), new TypeToken<ArrayList<PurchasesOrderBean>>() {
            }.getType());
            // A null or empty conversion result shows the empty-state layout and leaves the
            // adapter unchanged.
            if (products == null || products.size() == 0) {
                noProductsLayout.setVisibility(View.VISIBLE);
            } else {
                noProductsLayout.setVisibility(View.GONE);
                purchasesAdapter.setProducts(products);
                purchasesAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(progressBar.getContext().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
        }
        // The spinner is hidden whether the response carried data or not.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // A request failure hides the spinner and shows the same connection error toast as an
        // unsuccessful response.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(progressBar.getContext().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
    }
}
