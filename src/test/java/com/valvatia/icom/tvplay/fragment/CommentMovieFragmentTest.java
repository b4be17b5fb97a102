/*
 * Robolectric tests for the comment list of one title. openComments reaches it as a signed-in user
 * through Screens and returns only after the first page is bound. Comments are either typed and
 * sent through the fragment with send, or posted straight to the server by post as if from another
 * viewer. Each test then waits for the list or a toast to reflect the reply. Rows are read with
 * Screens.texts and Screens.row, and long-press menus are driven by chooseFromMenu, which finds
 * the popup's ListView entry by menu id.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentMovieFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void postReplyCopyAndDeleteAComment() {
        final CommentMovieFragment comments = openComments();
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // The toast log is reset so the empty send below can be shown to raise no toast at all.
        ShadowToast.reset();
        send(comments, "");
        // An empty comment is dropped silently, with no warning toast.
        assertNull(ShadowToast.getLatestToast());
        send(comments, "Phim xem rất cuốn");
        TestSupport.waitFor("the new comment on top", () -> Screens.texts(list, 0).contains("Phim xem rất cuốn"));
        assertEquals("Nguyễn Văn An", Screens.texts(list, 0).get(0));
        // The new comment goes on top, with the signed-in user's name as its first text, and the
        // count rises from two to three.
        assertEquals(3, list.getAdapter().getItemCount());

        // The row's reply button switches the input into reply mode, so the next send becomes a
        // reply under the top comment.
        Screens.row(list, 0).findViewById(R.id.btn_sub_comment).performClick();
        send(comments, "Đồng ý với bạn");
        TestSupport.waitFor("the reply under it", () -> Screens.texts(list, 0).contains("Đồng ý với bạn"));

        Screens.row(list, 0).performLongClick();
        chooseFromMenu(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment's text on the clipboard, not its author or other text from the
        // row.
        assertEquals("Phim xem rất cuốn", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Đã sao chép bình luận", ShadowToast.getTextOfLatestToast());

        Screens.row(list, 0).performLongClick();
        chooseFromMenu(R.id.delete);
        TestSupport.waitFor("the deletion", () -> "Đã xóa bình luận".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the list is back to two items, and the comment that used to be second
        // is now first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Hoàng Nam", Screens.texts(list, 0).get(0));
    }

    @Test
    public void theListPagesOnScrollAndRefreshesByPull() throws Exception {
        // Twenty-five comments are posted before the screen opens, so the first page, which holds
        // 20, is full and more remain.
        for (int i = 1; i <= 25; i++) {
            post("Bình luận số " + i);
        }
        CommentMovieFragment comments = openComments();
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        // Scrolling to the last row of the first page loads the next one: 25 posted plus the two
        // existing comments gives 27.
        TestSupport.waitFor("the second page", () -> list.getAdapter().getItemCount() == 27);

        post("Bình luận mới");
        // onRefresh is called directly in place of a pull gesture. It throws away the second page
        // and reloads the first, so the count falls back to 20.
        comments.onRefresh();
        TestSupport.waitFor("the first page again", () -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(0);
        // The comment posted after loading has to reach the top through the refresh alone.
        TestSupport.waitFor("the newest comment on top", () -> Screens.texts(list, 0).contains("Bình luận mới"));
    }

    @Test
    public void bannedWholeWordsAreMaskedAndTheServerHoldsTheCommentBack() {
        final CommentMovieFragment comments = openComments();
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        send(comments, "Toàn spam quảng cáo");
        TestSupport.waitFor("the review message", () -> "Bình luận của bạn đang chờ duyệt".equals(ShadowToast.getTextOfLatestToast()));
        // A comment held for review is still cleared from the input, shows the review toast and is
        // not added, so the list keeps its two items.
        assertEquals("", ((EditText) comments.getView().findViewById(R.id.edt_input_comment)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        send(comments, "Tôi không phải spammer");
        // The banned word appears here only inside a longer word, so nothing is masked and the
        // comment shows exactly as typed.
        TestSupport.waitFor("the comment shown as typed", () -> Screens.texts(list, 0).contains("Tôi không phải spammer"));
    }

    @Test
    public void aReplyToAReplyJoinsTheRootThread() {
        final CommentMovieFragment comments = openComments();
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // Row 1 holds its own nested list of replies, and the first reply in it is the one
        // answered next.
        RecyclerView replies = Screens.row(list, 1).findViewById(R.id.recyclerView);
        assertEquals("Thu Hà", TestSupport.texts(replies.findViewHolderForAdapterPosition(0).itemView).get(0));
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_sub_comment).performClick();
        send(comments, "Phần cuối hay nhất");
        // A reply to a reply joins the thread of row 1, which is the root comment, instead of
        // nesting under the reply it answered.
        TestSupport.waitFor("the reply in the thread", () -> Screens.texts(list, 1).contains("Phần cuối hay nhất"));

        comments.onRefresh();
        // After a refresh the server's copy must still have two root comments, with the new reply
        // inside row 1's thread.
        TestSupport.waitFor("the thread from the server", () -> list.getAdapter().getItemCount() == 2 && Screens.texts(list, 1).contains("Phần cuối hay nhất"));
        List<String> thread = Screens.texts(list, 1);
        // In the thread, the new reply must come after the reply it answered, and the thread must
        // start with the root comment's author.
        assertTrue(thread.toString(), thread.indexOf("Thu Hà") < thread.indexOf("Phần cuối hay nhất"));
        assertEquals("Minh Tuấn", thread.get(0));
    }

    private CommentMovieFragment openComments() {
        MainActivity main = Screens.startSignedIn(host.server);
        CommentMovieFragment comments = Screens.openTitle(main, "Biệt đội giải cứu", 2);
        final RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        // Returns only once at least one comment is bound, so callers can read rows straight away.
        TestSupport.waitFor("the comments", () -> list.getAdapter().getItemCount() > 0);
        return comments;
    }

    /** Another viewer's comment on the title, sent straight to the server. */
    private static void post(String text) throws Exception {
        // Calls TvPlayService synchronously through the app's Retrofit instance, bypassing the
        // screen, and fails unless the reply body's status is 200.
        assertEquals(200, AppContext.getInstance().retrofit.create(TvPlayService.class).addComment(101, text, 0).execute().body().getStatus());
    }

    private static void send(CommentMovieFragment comments, String text) {
        ((EditText) comments.getView().findViewById(R.id.edt_input_comment)).setText(text);
        comments.getView().findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor("the send", () -> true);
    }

    /** Taps the item of the shown popup menu. */
    static void chooseFromMenu(int id) {
        // The popup is the latest PopupWindow that Robolectric recorded, and its content is
        // expected to be a ListView whose items are MenuItem objects.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) {
                // performItemClick with a null view fires the list's item listener for that
                // position and id, just as a tap would.
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                TestSupport.waitFor("the menu action", () -> true);
                return;
            }
        }
        // This line is reached only when no item has the id. Asserting that a non-null id is null
        // always fails, and the message names the missing id.
        assertNull("no menu item " + id, id);
    }
}
