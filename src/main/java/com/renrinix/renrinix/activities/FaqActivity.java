/*
 * Shows a FaqListFragment in the fragContainer of the basic fragment layout and does nothing else.
 */
package com.renrinix.renrinix.activities;

import android.os.Bundle;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.fragments.FaqListFragment;

public class FaqActivity extends BaseActivity {

    private FaqListFragment faqListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_fragment);

        faqListFragment = new FaqListFragment();
        // replace removes any fragment already in fragContainer, and a new list fragment is
        // created on each onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, faqListFragment).commit();
    }

}
