/*
 * Shows one screen at a time in the container view. A fresh launch opens Categories, and the
 * options menu swaps in Categories, MyCart or BePartner.
 */
package com.belnemex.belgomla;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.belnemex.belgomla.fragments.BePartner;
import com.belnemex.belgomla.fragments.Categories;
import com.belnemex.belgomla.fragments.MyCart;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the previous screen by itself, so adding
        // Categories here too would put a second fragment over it.
        if (savedInstanceState == null) {
            show(new Categories());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.categories:
                show(new Categories());
                return true;
            case R.id.my_cart:
                show(new MyCart());
                return true;
            case R.id.be_partner:
                show(new BePartner());
                return true;
        }
        // Any other id falls through to the default handling, which returns false.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment the container holds, so picking the current screen again
        // builds a fresh instance. commit() runs later on the main thread, not before this
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
