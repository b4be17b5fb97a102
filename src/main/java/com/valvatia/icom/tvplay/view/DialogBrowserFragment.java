/*
 * Builds the text dialog from two strings that newInstance stores in its arguments and
 * onCreateView reads back.
 */
package com.valvatia.icom.tvplay.view;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;

/**
 * Shows a text sent by the server (About / Help): option1 as the title and the HTML description
 * below it.
 */
public class DialogBrowserFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * The strings go in the arguments Bundle rather than in fields, so the system can rebuild the
     * fragment with them after it is recreated.
     */
    public static DialogBrowserFragment newInstance(String option1, String description) {
        Bundle args = new Bundle();
        args.putString("option1", option1);
        args.putString("description", description);
        DialogBrowserFragment fragment = new DialogBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its no-title side effect. Its returned view is discarded in favour of the
        // inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_dialog_browser, container, false);
        ButterKnife.bind(this, rootView);

        tv_title.setText(getArguments().getString("option1"));
        String description = getArguments().getString("description");
        // A null description becomes empty text instead of reaching Html.fromHtml.
        tv_content.setText(Html.fromHtml(description == null ? "" : description));
        // Makes the links in the HTML respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}
