// Stand-in for ExoPlayer 2.9's DownloadAction: a request to download or remove the media at a URI, written to and
// read from streams in 2.9's form (type, version, then the action's own fields).
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Has no createDownloader, so actions here cannot build downloaders as ExoPlayer's actions do.
 */
public abstract class DownloadAction {

    /**
     * Reads the actions of one type, up to its version.
     */
    public abstract static class Deserializer {

        public final String type;
        public final int version;

        public Deserializer(String type, int version) {
            this.type = type;
            this.version = version;
        }

        public abstract DownloadAction readFromStream(int version, DataInputStream input) throws IOException;
    }

    public final String type;
    public final int version;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final byte[] data;

    protected DownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data) {
        this.type = type;
        this.version = version;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.data = data != null ? data : new byte[0];
    }

    public static Deserializer[] getDefaultDeserializers() {
        return new Deserializer[]{DashDownloadAction.DESERIALIZER, HlsDownloadAction.DESERIALIZER,
                SsDownloadAction.DESERIALIZER, ProgressiveDownloadAction.DESERIALIZER};
    }

    public static DownloadAction deserializeFromStream(Deserializer[] deserializers, InputStream input)
            throws IOException {
        DataInputStream dataInputStream = new DataInputStream(input);
        String type = dataInputStream.readUTF();
        int version = dataInputStream.readInt();
        for (Deserializer deserializer : deserializers) {
            if (type.equals(deserializer.type) && deserializer.version >= version) {
                return deserializer.readFromStream(version, dataInputStream);
            }
        }
        throw new IOException("No deserializer found for:" + type + ", " + version);
    }

    public static void serializeToStream(DownloadAction action, OutputStream output) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(output);
        dataOutputStream.writeUTF(action.type);
        dataOutputStream.writeInt(action.version);
        action.writeToStream(dataOutputStream);
        dataOutputStream.flush();
    }

    public List<StreamKey> getKeys() {
        return Collections.emptyList();
    }

    public boolean isSameMedia(DownloadAction other) {
        return uri.equals(other.uri);
    }

    protected abstract void writeToStream(DataOutputStream output) throws IOException;
}
