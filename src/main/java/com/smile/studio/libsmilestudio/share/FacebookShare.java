/*
 * Builds a link share from a ShareItem and shows it in a new ShareDialog tied to the stored
 * activity. Each call registers the given callback on the stored CallbackManager before the dialog
 * is shown.
 */
package com.smile.studio.libsmilestudio.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a link through the Facebook share dialog. The result reaches the callback through the
 * CallbackManager, so the activity must hand its onActivityResult to that manager.
 */
public class FacebookShare {

    private Activity activity;
    private CallbackManager callbackManager;

    public FacebookShare(Activity activity, CallbackManager callbackManager) {
        this.activity = activity;
        this.callbackManager = callbackManager;
    }

    /**
     * The link is the shared address; the title, then the description on the next line, go in as
     * the quote.
     */
    public void share(ShareItem item, FacebookCallback<Sharer.Result> callback) {
        // A null or empty description leaves the quote as the title alone; otherwise the quote is
        // the title, a newline, then the description.
        String quote = TextUtils.isEmpty(item.getDescription()) ? item.getTitle() : item.getTitle() + "\n" + item.getDescription();
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(item.getLink()))
                .setQuote(quote)
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // Registered before show, so the dialog's result, routed through the manager, reaches this
        // call's callback.
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(content);
    }
}
