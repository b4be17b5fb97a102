// Stand-in for ExoPlayer 2.9's SegmentDownloadAction: a download action of an adaptive stream, limited to the streams
// named by its keys.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SegmentDownloadAction extends DownloadAction {

    /**
     * Reads the URI, the remove flag, the data and the keys, then lets the subclass build the action.
     */
    protected abstract static class SegmentDownloadActionDeserializer extends Deserializer {

        public SegmentDownloadActionDeserializer(String type, int version) {
            super(type, version);
        }

        @Override
        public final DownloadAction readFromStream(int version, DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            byte[] data = new byte[input.readInt()];
            input.readFully(data);
            int keyCount = input.readInt();
            List<StreamKey> keys = new ArrayList<>();
            for (int i = 0; i < keyCount; i++) {
                keys.add(new StreamKey(input.readInt(), input.readInt(), input.readInt()));
            }
            return createDownloadAction(uri, isRemoveAction, data, keys);
        }

        protected abstract DownloadAction createDownloadAction(Uri manifestUri, boolean isRemoveAction, byte[] data,
                List<StreamKey> keys);
    }

    public final List<StreamKey> keys;

    protected SegmentDownloadAction(String type, int version, Uri uri, boolean isRemoveAction, byte[] data,
            List<StreamKey> keys) {
        super(type, version, uri, isRemoveAction, data);
        // Keeps the keys in the given order; ExoPlayer sorts them and rejects keys on a remove
        // action.
        this.keys = isRemoveAction ? Collections.<StreamKey>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(keys));
    }

    @Override
    public List<StreamKey> getKeys() {
        return keys;
    }

    @Override
    public final void writeToStream(DataOutputStream output) throws IOException {
        output.writeUTF(uri.toString());
        output.writeBoolean(isRemoveAction);
        output.writeInt(data.length);
        output.write(data);
        output.writeInt(keys.size());
        for (StreamKey key : keys) {
            output.writeInt(key.periodIndex);
            output.writeInt(key.groupIndex);
            output.writeInt(key.trackIndex);
        }
    }
}
