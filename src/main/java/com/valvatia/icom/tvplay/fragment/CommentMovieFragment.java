/*
 * Shows a movie's comments in a swipe-to-refresh list, loads them page by page from the TV play
 * service, and lets the user post a comment, reply to a top-level comment, and copy or hide one.
 * onViewCreated builds the adapter and the scroll listener, then calls onRefresh, which clears the
 * list and loads page 1; the endless scroll listener loads later pages through loadComments. Reply
 * state is kept in static fields. The click callbacks set it, onClick and postComment read it, and
 * it is cleared when the keyboard hides or a reply is posted. A refresh counter lets page answers
 * that arrive after a newer refresh be dropped.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.EndlessScrollListener;
import com.smile.studio.libsmilestudio.utils.InputMethodUtils;
import com.smile.studio.libsmilestudio.utils.InputMethodUtils.KeyboardListener;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.adapter.CommentAdapter;
import com.valvatia.icom.tvplay.adapter.CommentClickListener;
import com.valvatia.icom.tvplay.adapter.ViewHolderChild;
import com.valvatia.icom.tvplay.adapter.ViewHolderParent;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.model.SearchKeyword;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Comment;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.ItemSort;
import com.valvatia.icom.tvplay.network.response.ApiResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentMovieFragment extends SessionAwareFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.title_comment)
    public TextView title_comment;
    /**
     * Id of the comment a reply goes to; 0 means a new top-level comment and is what postComment
     * sends when not replying. Static, so it is shared by every instance of this fragment.
     */
    public static int replyCommentId;
    /**
     * True from a reply tap until a reply is posted or the keyboard hides; postComment reads it to
     * choose addReply over addComment.
     */
    public static boolean isReplying = false;
    /**
     * Adapter position of the parent row that receives the posted reply, or -1 when not replying.
     */
    public static int replyPosition = -1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.edt_input_comment)
    EditText edt_input_comment;
    @BindView(R.id.btn_send)
    ImageView btn_send;
    private CommentAdapter adapter;
    private Detail movie;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Page number sent with the next load; reset to 1 by onRefresh, set by the scroll listener,
     * and saved across state changes.
     */
    private int currentPage = 1;
    /**
     * Comments per page, passed both to the server and to the scroll listener.
     */
    private int commentPageSize = 20;
    /**
     * Counts the refreshes; a page asked for before the last one is dropped, as the list was cleared.
     */
    private int refreshes;

    /**
     * Puts the movie in the arguments under the Detail class's simple name, the same key that
     * onViewCreated and onSaveInstanceState use.
     */
    public static CommentMovieFragment newInstance(Detail movie) {

        Bundle args = new Bundle();
        args.putParcelable(Detail.class.getSimpleName(), movie);

        CommentMovieFragment fragment = new CommentMovieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_movie, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        //swipe refresh
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows while the first page loads; onRefresh turns it off after one second.
        swipeRefreshLayout.setRefreshing(true);
        //data
        if (savedInstanceState != null) {
            // On a restore the spinner is turned off, and the movie and page come from the saved
            // state instead of the arguments.
            swipeRefreshLayout.setRefreshing(false);
            movie = savedInstanceState.getParcelable(Detail.class.getSimpleName());
            currentPage = savedInstanceState.getInt("page");
        } else
            movie = getArguments().getParcelable(Detail.class.getSimpleName());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and gets its rows from loadComments. Taps on a parent or a
        // reply enter reply mode; long presses open the copy/delete menu.
        adapter = new CommentAdapter(getActivity(), new ArrayList<>(), new CommentClickListener() {
            @Override
            public void onParentClick(int position, Comment comment, ViewHolderParent parent) {
                // A tap on a top-level comment targets that comment's id and its row.
                isReplying = true;
                replyCommentId = adapter.getComment(position).getId();
                replyPosition = position;
                edt_input_comment.setFocusable(true);
                InputMethodUtils.showKeyboard(getActivity());
                // Switches the header between the reply and comment titles. When the keyboard
                // hides, it leaves reply mode by resetting the three statics and removes itself,
                // so dismissing the keyboard cancels a reply.
                InputMethodUtils.setKeyboardListener(getActivity(), new KeyboardListener() {
                    @Override
                    public void onKeyboardVisibilityChanged(boolean visible) {
                        if (visible) {
                            if (isReplying)
                                title_comment.setText(R.string.reply);
                            else
                                title_comment.setText(R.string.comment);
                        } else {
                            title_comment.setText(R.string.comment);
                            isReplying = false;
                            replyCommentId = 0;
                            replyPosition = -1;
                            InputMethodUtils.clearKeyboardListener();
                        }
                    }
                });
            }

            @Override
            public void onReplyClick(int positionRoot, int position, Comment comment, ViewHolderChild child) {
                isReplying = true;
                // A tap on a reply still targets its root comment, so replies stay one level deep.
                // For example, tapping the second reply under row 3 sets replyPosition to 3 and
                // the id to row 3's comment.
                replyCommentId = adapter.getComment(positionRoot).getId();
                replyPosition = positionRoot;
                ToastUtils.log(isReplying + " commentID: " + replyCommentId + " positionRoot: " + replyPosition);
                edt_input_comment.setFocusable(true);
                InputMethodUtils.showKeyboard(getActivity());
                // Same keyboard handling as for a tap on a parent.
                InputMethodUtils.setKeyboardListener(getActivity(), new KeyboardListener() {
                    @Override
                    public void onKeyboardVisibilityChanged(boolean visible) {
                        if (visible) {
                            if (isReplying)
                                title_comment.setText(R.string.reply);
                            else
                                title_comment.setText(R.string.comment);
                        } else {
                            title_comment.setText(R.string.comment);
                            isReplying = false;
                            replyCommentId = 0;
                            replyPosition = -1;
                            InputMethodUtils.clearKeyboardListener();
                        }
                    }
                });
            }

            @Override
            public void onParentLongClick(int position, Comment comment, ViewHolderParent parent) {
                // A reply position of -1 and false mark a top-level comment for deleteComment.
                showCommentMenu(position, -1, parent.itemView, comment, false);
            }

            @Override
            public void onReplyLongClick(int positionRoot, int position, Comment comment, ViewHolderChild child) {
                // For a reply, both the root row and the reply's own position are passed so
                // removeReply can find it.
                showCommentMenu(positionRoot, position, child.itemView, comment, true);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        setupScrollListener();
        onRefresh();
    }

    /**
     * Opens a popup anchored on the pressed row. Copy puts the comment text on the clipboard;
     * delete calls deleteComment with the given positions. Each item click returns true, meaning
     * handled.
     */
    private void showCommentMenu(final int positionRoot, final int position
            , View anchor, final Comment comment, final boolean isReply) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu_comment, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", comment.getContent());
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.show(getActivity(), getActivity().getString(R.string.copy_comment_successfull));
                        break;
                    case R.id.delete:
                        deleteComment(positionRoot, position, comment, isReply);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void deleteComment(final int positionRoot, final int position
            , final Comment comment, final boolean isReply) {
        // The row is removed only when the server answers status 200; its message is shown either
        // way. A null body removes nothing and the exception is only logged.
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .hideComment(comment.getId()).enqueue(new Callback<ApiResponse<Comment>>() {
            @Override
            public void onResponse(Call<ApiResponse<Comment>> call, Response<ApiResponse<Comment>> response) {
                try {
                    ApiResponse<Comment> apiData = response.body();
                    // A top-level comment is removed by its row; a reply is removed by its root
                    // row and reply index.
                    if (apiData.getStatus() == 200 && !isReply)
                        adapter.removeComment(positionRoot);
                    else if (apiData.getStatus() == 200)
                        adapter.removeReply(positionRoot, position);
                    ToastUtils.show(getActivity(), apiData.getMessage());
                } catch (Exception e) {
                    ToastUtils.log("Lỗi: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Comment>> call, Throwable t) {
                ToastUtils.log("Lỗi: " + t.getMessage());
            }
        });
    }

    @OnClick({R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                try {
                    String input = edt_input_comment.getText().toString();
                    // Empty input sends nothing.
                    if (TextUtils.isEmpty(input)) return;
                    // Posting happens only inside this branch, so nothing is sent while the
                    // blacklist's item list is null.
                    if (!TextUtils.isEmpty(input) && AppContext.getInstance().blacklist.getItems() != null) {
                        // mask banned keywords before posting
                        for (SearchKeyword keyword : AppContext.getInstance().blacklist.getItems()) {
                            // A keyword counts as present only as a whole word between \b
                            // boundaries; for example, with keyword "ab", "ab c" matches and "abc
                            // d" does not.
                            Matcher m = Pattern.compile("\\b(" + keyword.getKeyword() + ")\\b").matcher(input);
                            if (m.find()) {
                                // The replacement uses the keyword as a regular expression over
                                // the whole input, masking each of its matches with ***.
                                input = input.replaceAll(keyword.getKeyword(), "***");
                            }
                        }
                        // replyCommentId picks the target: 0 for a new comment, the parent's id
                        // while replying.
                        if (!TextUtils.isEmpty(input))
                            postComment(movie.getId(), input, replyCommentId);
                    }
                } catch (Exception e) {
                    // Any exception here, such as one from a null blacklist or movie, is only
                    // logged.
                    ToastUtils.log("Lỗi: " + e.getMessage());
                }
                break;
        }
    }


    /**
     * Sends the comment. On status 200 with data, the comment is added and the list scrolled to
     * the top, or, in reply mode, added under replyPosition and reply mode cleared. Other statuses
     * show the server's message.
     */
    private void postComment(int movieId, String content, int commentId) {

        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .addComment(movieId, content, commentId).enqueue(new Callback<ApiResponse<Comment>>() {
            @Override
            public void onResponse(Call<ApiResponse<Comment>> call, Response<ApiResponse<Comment>> response) {
                try {
                    ApiResponse<Comment> apiData = response.body();
                    Comment data = apiData.getData();
                    if (apiData.getStatus() == 200 && data != null) {
                        // isReplying is read when the answer arrives, not when the request was
                        // sent, so it reflects the state at that moment.
                        if (!isReplying) {
                            adapter.addComment(data);
                            recyclerView.scrollToPosition(0);
                        } else {
                            adapter.addReply(replyPosition, data);
                            isReplying = false;
                            replyCommentId = 0;
                            replyPosition = -1;
                            title_comment.setText(R.string.comment);
                        }
                    } else {
                        if (apiData.getStatus() == 202)
                            edt_input_comment.setText("");
                        ToastUtils.show(getActivity(), apiData.getMessage());
                    }
                } catch (Exception e) {
                    ToastUtils.log("Lỗi: " + e.getMessage());
                } finally {
                    // Runs after every response, including a null body, so the field is emptied
                    // and the keyboard hidden even on errors; a network failure goes to onFailure
                    // and leaves the text in place.
                    edt_input_comment.setText("");
                    InputMethodUtils.hideKeyboard(edt_input_comment);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Comment>> call, Throwable t) {
                ToastUtils.log("Lỗi: " + t.getMessage());
            }
        });
    }

    /**
     * onLoadMore gets a page number from the listener and stores it in currentPage, so
     * loadComments and the saved state both use it.
     */
    private void setupScrollListener() {
        scrollListener = new EndlessScrollListener(layoutManager, currentPage, commentPageSize) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                currentPage = page;
                loadComments();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    private void loadComments() {
        // Snapshot of the refresh counter; if onRefresh runs before this answer arrives, the
        // answer is dropped. For example, page 2 is asked at refreshes=1, then a pull makes it 2,
        // and page 2 is not appended after the new page 1.
        final int refresh = refreshes;
        AppContext.getInstance().apiClient.create(TvPlayService.class)
                .getComments(movie.getId(), ItemSort.NEW.name(), currentPage, commentPageSize)
                .enqueue(new Callback<ApiResponse<ArrayList<Comment>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<ArrayList<Comment>>> call
                            , Response<ApiResponse<ArrayList<Comment>>> response) {
                        try {
                            if (refresh != refreshes) return;
                            ApiResponse<ArrayList<Comment>> apiData = response.body();
                            // Pages are appended in arrival order; a null body throws into the
                            // catch and is only logged.
                            adapter.addComments(apiData.getData());
                        } catch (Exception e) {
                            ToastUtils.log("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<ArrayList<Comment>>> call, Throwable t) {
                        ToastUtils.log("Lỗi: " + t.getMessage());
                    }
                });

    }

    /**
     * Saves the movie and the page under the keys that onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Detail.class.getSimpleName(), movie);
        outState.putInt("page", currentPage);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the counter raised before the load, so pending older pages are
        // discarded and page 1 fills an empty list.
        adapter.clear();
        refreshes++;
        currentPage = 1;
        scrollListener.reset();
        loadComments();

        // The spinner stops after a fixed one second, not when the load ends; the null check
        // covers the field being nulled by unbind in that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
