/*
 * Checks the comment list's like button and how a reply renders. The first test opens a title's
 * comments as a signed-in user through Screens, then likes and unlikes top-level comments and a
 * reply, expecting a toast and a count that moves by one against the server's data. The second
 * binds a single reply with an empty name straight through CommentAdapter2's child holder and
 * waits for its avatar picture to load.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.PlaybackSteps;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.fragment.CommentMovieFragment;
import com.valvatia.icom.tvplay.fragment.Screens;
import com.valvatia.icom.tvplay.network.model.Comment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void likeAndUnlikeMoveTheCountByOneOnCommentsAndReplies() {
        CommentMovieFragment comments = Screens.openTitle(Screens.startSignedIn(host.server), "Biệt đội giải cứu", 2);
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // The server's data gives this title two top-level comments, which the later row indexes
        // rely on.
        TestSupport.waitFor("the comments", () -> list.getAdapter().getItemCount() == 2);

        // The first comment starts with no like count shown, so one like must show 1.
        assertFalse(Screens.texts(list, 0).contains("0 lượt thích"));
        like(Screens.row(list, 0), "Đã thích bình luận", "1 lượt thích");

        View thread = Screens.row(list, 1);
        // The second comment starts at 3: liking gives 4 and the liked icon, unliking returns to 3
        // and the plain icon.
        like(thread, "Đã thích bình luận", "4 lượt thích");
        assertEquals(R.drawable.ic_liked, shadowOf(((ImageView) thread.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        like(Screens.row(list, 1), "Đã bỏ thích bình luận", "3 lượt thích");
        assertEquals(R.drawable.ic_like, shadowOf(((ImageView) Screens.row(list, 1).findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());

        // Replies live in a RecyclerView nested inside their comment's row.
        RecyclerView replies = Screens.row(list, 1).findViewById(R.id.recyclerView);
        like(Screens.row(replies, 0), "Đã thích bình luận", "2 lượt thích");
    }

    @Test
    public void aReplyWithoutANameShowsItsAvatarPicture() {
        // Gson's fromJson parses leniently, so the unquoted keys and single quotes are accepted.
        ArrayList<Comment> replies = new Gson().fromJson("[{Name:'',Avatar:'" + PlaybackSteps.url("img/avatar/1.png") + "',DateCreated:'09:30 15-06-2020'}]",
                new TypeToken<ArrayList<Comment>>() {
                }.getType());
        CommentAdapter2 adapter = new CommentAdapter2(RuntimeEnvironment.getApplication(), 0, replies, null);
        final ViewHolderChild reply = adapter.createChildViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        PlaybackSteps.layOut(reply.itemView, 1080, 200);
        adapter.bindChildViewHolder(reply, 0);
        // Passes only when the default avatar view is visible with a drawable other than the
        // Facebook blank placeholder, meaning the downloaded picture replaced it.
        TestSupport.waitFor("the picture", () -> reply.avatar_default.getVisibility() == View.VISIBLE && reply.avatar_default.getDrawable() != null
                && shadowOf(reply.avatar_default.getDrawable()).getCreatedFromResId() != com.facebook.R.drawable.com_facebook_profile_picture_blank_square);
    }

    /**
     * Clicks the like button, then waits for both the toast text and the new count; resetting
     * toasts afterwards stops the next call from matching a leftover toast with the same text.
     */
    private static void like(final View row, final String message, final String count) {
        row.findViewById(R.id.btn_like).performClick();
        TestSupport.waitFor(count, () -> message.equals(ShadowToast.getTextOfLatestToast())
                && TestSupport.texts(row).contains(count));
        ShadowToast.reset();
    }
}
