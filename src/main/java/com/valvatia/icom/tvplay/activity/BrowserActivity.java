/*
 * Screen that shows one web page in an AdvancedWebView under a toolbar. The address comes from the
 * launching intent's "link" extra.
 */
package com.valvatia.icom.tvplay.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;

import im.delight.android.webview.AdvancedWebView;

public class BrowserActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    AdvancedWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Binding must come after setContentView, because it looks the toolbar and web view up in
        // the inflated layout. setSupportActionBar then needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        webview.loadUrl(getIntent().getStringExtra("link"));
    }
}
