/*
 * Builds a yes/no alert from the Detail passed to newInstance. The message names the film and, if
 * any stream has a saved position, that stream and the time reached. Yes hands the content id to
 * MainActivity.playVodContent.
 */
package com.valvatia.icom.tvplay.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.Stream;

/**
 * Asks whether to go on with a film the user stopped part way. The watched position of a stream
 * is its duration field, in seconds. Yes opens the film, whose stream list selects the last
 * watched stream.
 */
public class DialogContinuePlayerFragment extends DialogFragment {

    public static DialogContinuePlayerFragment newInstance(Detail detail) {
        Bundle args = new Bundle();
        // The class's simple name is the key both here and in onCreateDialog. Detail must be
        // Parcelable to travel in the arguments.
        args.putParcelable(Detail.class.getSimpleName(), detail);
        DialogContinuePlayerFragment fragment = new DialogContinuePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Detail detail = getArguments().getParcelable(Detail.class.getSimpleName());
        String message = "Bạn đang xem dở " + detail.getTitle();
        // Only the first stream with a positive position is named. A duration of 125 renders as
        // "02:05", and if every duration is 0 the message has no parenthesis.
        for (Stream stream : detail.getStreams()) {
            if (stream.getDuration() > 0) {
                message += " (" + stream.getName() + ", " + DateUtils.formatElapsedTime(stream.getDuration()) + ")";
                break;
            }
        }
        message += ". Bạn có muốn xem tiếp?";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.message_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) getActivity()).playVodContent(detail.getId());
            }
        });
        // A null listener makes No simply close the dialog.
        builder.setNegativeButton(R.string.message_no, null);
        return builder.create();
    }
}
