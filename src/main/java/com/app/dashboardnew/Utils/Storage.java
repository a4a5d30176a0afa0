/*
 * Chooses where the raw recording file lives and measures free space. getRecordingFile prefers an
 * existing file in the app data directory, then one in the external cache directory, and if
 * neither exists it picks whichever location has more free bytes, with ties going to external.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class Storage {
    Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public File getRecordingFile() {
        File files = new File(context.getApplicationInfo().dataDir, "recorind.data");
        if (files.exists()) {
            return files;
        } else {
            File external = new File(context.getExternalCacheDir(), "recorind.data");
            if (external.exists()) {
                return external;
            } else {
                if (getAvailableSpace(files) > getAvailableSpace(external))
                    return files;
            }
            return external;
        }
    }

    public void deleteFile(File file) {
        file.delete();
    }

    public long getAvailableSpace(File f) {
        // StatFs needs an existing path, so the loop climbs to the nearest ancestor that exists.
        while (!f.exists())
            f = f.getParentFile();
        StatFs stat = new StatFs(f.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }
}
