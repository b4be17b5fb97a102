/*
 * Gives the playback tests user steps on the main screen and a view into the player. Each tap
 * helper waits until Home's list for the right adapter has rows, finds the row by content id and
 * taps it after forcing a layout. logIn fills and submits the login dialog and waits for the
 * profile. The player is inspected by reading private fields through reflection, walking up the
 * class hierarchy.
 */
package com.valvatia.icom.tvplay;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.ChannelAdapter;
import com.valvatia.icom.tvplay.adapter.MovieAdapter;
import com.valvatia.icom.tvplay.fragment.PlayerFragment;
import com.valvatia.icom.tvplay.model.AppContext;

import java.lang.reflect.Field;

/** What a user does on the way to playback (tap a channel or film on Home, log in), and what the player holds. */
public final class PlaybackSteps {

    private PlaybackSteps() {
    }

    /** The shown list under a view whose adapter is of this type and has rows. */
    public static RecyclerView list(View view, Class<?> adapterType) {
        // A list counts only once its adapter has rows, unlike a bare type match, so waiting on
        // this waits for the data to load.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the row into view and taps it. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Forcing measure and layout at phone size binds the row at once without running the
        // looper. Without it, findViewHolderForAdapterPosition would find no holder.
        layOut(list, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Measures and lays out a view at this size, as a screen of that size would. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Taps the channel with this id in the Home channel row. */
    public static void tapChannel(final MainActivity main, int channelId) {
        // The wait lasts until the Home channel list has rows.
        TestSupport.waitFor("the Home channels", () -> list(main.findViewById(R.id.content_main), ChannelAdapter.class) != null);
        RecyclerView channels = list(main.findViewById(R.id.content_main), ChannelAdapter.class);
        ChannelAdapter adapter = (ChannelAdapter) channels.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are matched by channel id, not by position, so the test does not depend on
            // Home's ordering. An id that is not there ends in the AssertionError below.
            if (adapter.getChannel(i).getId() == channelId) {
                tap(channels, i);
                return;
            }
        }
        throw new AssertionError("channel " + channelId + " is not on Home");
    }

    /** Taps the film with this id in the Home film row. */
    public static void tapFilm(final MainActivity main, int contentId) {
        TestSupport.waitFor("the Home films", () -> list(main.findViewById(R.id.content_main), MovieAdapter.class) != null);
        RecyclerView films = list(main.findViewById(R.id.content_main), MovieAdapter.class);
        MovieAdapter adapter = (MovieAdapter) films.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Films are looked up by id the same way, where getMovie(i) is the film at adapter
            // position i.
            if (adapter.getMovie(i).getId() == contentId) {
                tap(films, i);
                return;
            }
        }
        throw new AssertionError("film " + contentId + " is not on Home");
    }

    /** Opens the login dialog from the side menu and logs in with phone and password. */
    public static void logIn(final MainActivity main, String phone, String password, boolean remember) {
        main.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("the login dialog", () -> loginDialog(main) != null);
        // The fields are found in the dialog window's decor view, since the dialog's views do not
        // live under the activity's.
        View dialog = loginDialog(main).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.edt_passwd)).setText(password);
        ((android.widget.CheckBox) dialog.findViewById(R.id.chb_write_passwd)).setChecked(remember);
        // This clicks the login dialog's own login button, not the side-menu button clicked above.
        dialog.findViewById(R.id.btn_login).performClick();
        // Login counts as finished only when the profile is set and the dialog has also gone.
        TestSupport.waitFor("the login", () -> AppContext.getInstance().userProfile != null && loginDialog(main) == null);
        TestSupport.waitForMenu();
    }

    /** Closes the shown login dialog with its close button. */
    public static void closeLoginDialog(final MainActivity main) {
        loginDialog(main).getDialog().getWindow().getDecorView().findViewById(R.id.btn_close).performClick();
        TestSupport.waitFor("the login dialog to close", () -> loginDialog(main) == null);
    }

    public static DialogFragment loginDialog(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("DialogLoginFragment");
        // A fragment that is found but no longer added counts as closed, so waits on null end as
        // soon as it is detached.
        return dialog != null && dialog.isAdded() ? (DialogFragment) dialog : null;
    }

    /** The player fragment in the top of the draggable panel, or null. */
    public static PlayerFragment playerFragment(MainActivity main) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable);
        // Also null while the fragment has no view yet, so callers can wait on it until the player
        // screen exists.
        return top instanceof PlayerFragment && top.getView() != null ? (PlayerFragment) top : null;
    }

    public static SimpleExoPlayer player(PlayerFragment fragment) {
        // Reads the private field player, which must hold a SimpleExoPlayer.
        return (SimpleExoPlayer) read(fragment, "player");
    }

    /** The kind and URI of the media source the player was prepared with, e.g. "HlsMediaSource http://...". */
    public static String source(PlayerFragment fragment) {
        // Reads mediaSource from the player, then uri from that source.
        Object source = read(player(fragment), "mediaSource");
        return source.getClass().getSimpleName() + " " + read(source, "uri");
    }

    public static String url(String path) {
        // The path is appended after the test server's port on the loopback host, so "live.m3u8"
        // ends the result as "/live.m3u8".
        return "http://127.0.0.1:" + TestSupport.port() + "/" + path;
    }

    private static Object read(Object from, String name) {
        // Looks for the field in the object's class first and then in each superclass, so private
        // fields declared by a parent are found. The first match wins.
        for (Class<?> type = from.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(from);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name + " in " + from.getClass());
    }
}
