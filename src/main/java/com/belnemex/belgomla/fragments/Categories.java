/*
 * Fetches the section list from the server each time the fragment starts and shows it in a
 * vertical RecyclerView. The adapter is created once over an empty list. When the NetworkResponse
 * callback receives a successful ProductResponse, its payload is converted into CategoryBean items
 * and passed to the adapter. If that list is empty, a "no products" layout is shown instead. A
 * progress bar is visible from the request until a callback arrives.
 */
package com.belnemex.belgomla.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belnemex.belgomla.adapters.CategoriesAdaptor;
import com.belnemex.belgomla.models.CategoryBean;
import com.belnemex.belgomla.network.NetworkManager;
import com.belnemex.belgomla.network.NetworkResponse;
import com.belnemex.belgomla.network.ProductResponse;

import java.util.ArrayList;

public class Categories extends Fragment implements NetworkResponse {

    private RecyclerView recyclerView;
    private CategoriesAdaptor categoriesAdaptor;
    private ArrayList<CategoryBean> categories;
    private RelativeLayout noProductsLayout;
    private ProgressBar progressBar;
    private NetworkManager networkManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        initViews(view);
        categories = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with an empty list, and onResponse later replaces it through
        // setCategories.
        categoriesAdaptor = new CategoriesAdaptor(getContext(), categories, 0);
        recyclerView.setAdapter(categoriesAdaptor);
        networkManager = NetworkManager.getInstance(getContext());
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        noProductsLayout = view.findViewById(R.id.no_products_layout);
        progressBar = view.findViewById(R.id.progressBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The data is fetched again on every onStart, so returning to this fragment refreshes the
        // list; when offline, a toast is shown and the progress bar is never displayed.
        if (networkManager.isOnline()) {
            networkManager.getSections(this);
            progressBar.setVisibility(View.VISIBLE);
            // The indeterminate spinner is tinted with the app's primary colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResponse(Object response) {
        ProductResponse productResponse = (ProductResponse) response;
        // Only a non-null response whose success value equals ProductResponse.SUCCESS is treated
        // as data; anything else shows the connection error toast.
        if (productResponse != null && productResponse.getSuccess().equals(ProductResponse.SUCCESS)) {
            // The generic payload is converted with a TypeToken because the list's element type
            // cannot be passed as a plain Class.
            categories = (ArrayList<CategoryBean>) DataSerializer.convert(productResponse.getProduct(), new TypeToken<ArrayList<CategoryBean>>() {
            }.getType());
            if (categories == null || categories.size() == 0) {
                noProductsLayout.setVisibility(View.VISIBLE);
            } else {
                noProductsLayout.setVisibility(View.GONE);
                categoriesAdaptor.setCategories(categories);
                categoriesAdaptor.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(progressBar.getContext().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
        }
        // The spinner is hidden on both the success and error paths.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(progressBar.getContext().getApplicationContext(), "خطأ في الاتصال بشبكة الانترنت!", Toast.LENGTH_LONG).show();
    }

}
