/*
 * Base for the checkout activities; each concrete subclass must supply the view model that backs
 * it.
 */
package com.cashfree.pg.ui.hidden.activity.base;

import androidx.appcompat.app.AppCompatActivity;

import com.cashfree.pg.ui.hidden.viewModel.BaseViewModel;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract BaseViewModel getViewModel();
}
