/*
 * Builds a short display label for an ExoPlayer track from its Format. getTrackLabel picks a
 * helper by sample MIME type: video shows the height with a "p" suffix, audio and all other tracks
 * show the language code, and for audio only "vi" and "en" are swapped for fixed display names. An
 * empty helper result becomes a fixed fallback label.
 */
package com.smile.studio.customplayer.utils;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

public class TrackLabels {
    public static String getTrackLabel(Format format) {
        String trackName;
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            trackName = getVideoLabel(format);
        } else if (MimeTypes.isAudio(format.sampleMimeType)) {
            trackName = getAudioLabel(format);
        } else {
            trackName = getTextLabel(format);
        }
        // An empty label becomes the fallback, e.g. video of unknown size or a language that is
        // missing or "und".
        return trackName.length() == 0 ? "Tắt" : trackName;
    }

    private static String getVideoLabel(Format format) {
        // Both dimensions must be known, but only the height is shown: 1280x720 gives "720p".
        return format.width != Format.NO_VALUE && format.height != Format.NO_VALUE ? format.height + "p" : "";
    }

    private static String getTextLabel(Format format) {
        return !TextUtils.isEmpty(format.language) && !"und".equals(format.language)
                ? format.language
                : "";
    }

    private static String getAudioLabel(Format format) {
        // "und" is treated the same as no language, so it yields "" and then the fallback.
        String language = !TextUtils.isEmpty(format.language) && !"und".equals(format.language)
                ? format.language
                : "";

        if(language.equals("vi")){
            language = "Tiếng Việt";
        }else if(language.equals("en")){
            language = "Tiếng Anh";
        }
        return language;
    }
}
