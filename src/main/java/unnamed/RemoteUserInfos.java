/*
 * Static factory building a MediaSessionManager.RemoteUserInfo from a package name, process id and
 * user id.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public abstract class RemoteUserInfos {
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
