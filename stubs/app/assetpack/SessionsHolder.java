// Stands in for Play Core asset delivery (not served): the files of the sessions under one directory.
package app.assetpack;

import java.io.File;

public class SessionsHolder {
    public final File baseDir;

    public SessionsHolder(File baseDir) {
        this.baseDir = baseDir;
    }

    public File sessionFile(int sessionId, long packVersion, String packName) {
        return new File(new File(new File(baseDir, packName), String.valueOf(packVersion)), "session_" + sessionId);
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
