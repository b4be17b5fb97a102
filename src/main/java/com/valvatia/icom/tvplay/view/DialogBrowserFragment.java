package com.valvatia.icom.tvplay.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.smile.studio.libsmilestudio.utils.ConvertUtils;

/**
 * Shows a text sent by the server (About / Help): option1 as the title and the HTML description
 * below it. The views are built here, no layout file is used.
 */
public class DialogBrowserFragment extends BaseDialogFragment {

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
        super.onCreateView(inflater, container, savedInstanceState);

        int padding = ConvertUtils.dpToPx(getActivity(), 16);
        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setPadding(padding, padding, padding, padding);

        TextView tv_title = new TextView(getActivity());
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setTextSize(18);
        tv_title.setText(getArguments().getString("option1"));
        rootView.addView(tv_title);

        ScrollView scrollView = new ScrollView(getActivity());
        TextView tv_content = new TextView(getActivity());
        tv_content.setPadding(0, padding, 0, 0);
        String description = getArguments().getString("description");
        tv_content.setText(Html.fromHtml(description == null ? "" : description));
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView.addView(tv_content);
        rootView.addView(scrollView);

        return rootView;
    }
}
