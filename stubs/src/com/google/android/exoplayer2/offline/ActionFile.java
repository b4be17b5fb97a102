// Stand-in for ExoPlayer 2.9's ActionFile: stores download actions in a file (version, count, then each action) and
// loads them back.
package com.google.android.exoplayer2.offline;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ActionFile {

    static final int VERSION = 0;

    private final File actionFile;

    public ActionFile(File actionFile) {
        this.actionFile = actionFile;
    }

    /**
     * A missing file holds no actions.
     */
    public DownloadAction[] load(DownloadAction.Deserializer... deserializers) throws IOException {
        if (!actionFile.exists()) {
            return new DownloadAction[0];
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
            int version = input.readInt();
            if (version > VERSION) {
                throw new IOException("Unsupported action file version: " + version);
            }
            DownloadAction[] actions = new DownloadAction[input.readInt()];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = DownloadAction.deserializeFromStream(deserializers, input);
            }
            return actions;
        }
    }

    public void store(DownloadAction... downloadActions) throws IOException {
        File parent = actionFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        // Writes a .new file and renames it over the action file, where ExoPlayer's ActionFile
        // writes through AtomicFile with a backup file.
        File temp = new File(actionFile.getPath() + ".new");
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(temp))) {
            output.writeInt(VERSION);
            output.writeInt(downloadActions.length);
            for (DownloadAction action : downloadActions) {
                DownloadAction.serializeToStream(action, output);
            }
        }
        if (!temp.renameTo(actionFile)) {
            throw new IOException("Cannot replace " + actionFile);
        }
    }
}
