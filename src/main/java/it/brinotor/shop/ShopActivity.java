/*
 * Opens the shop screen with ProductListFragment in the generic layout's fragment container.
 */
package it.brinotor.shop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import it.brinotor.singleAppMarineLakesHD.R;

/** The legacy shop: hosts the product list. */
public class ShopActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_layout);
        setTitle(R.string.shopmenu);
        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and replacing it would throw away its restored state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ProductListFragment())
                    .commit();
    }
}
