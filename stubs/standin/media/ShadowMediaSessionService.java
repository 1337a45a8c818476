/*
 * Stand-in for the phone's media session service (the system side of android.media.session), which a host under
 * Robolectric does not have: Robolectric's MediaSessionManager gives each MediaSession an empty session binder, so the
 * transport controls a MediaController sends through it reach no session. This shadow (over Robolectric's own
 * ShadowMediaSessionManager, registered in robolectric.properties "shadows=") gives each new session a record whose
 * controller side hands the transport controls the app calls (prepare, play, pause, seekTo) to that session's callback
 * stub, as the system service does; the session then posts them to its callback on the callback's handler.
 * Every other call answers as Robolectric's session binder does.
 */
package standin.media;

import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@Implements(MediaSessionManager.class)
public class ShadowMediaSessionService extends ShadowMediaSessionManager {

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        ISession rest = ReflectionHelpers.createDeepProxy(ISession.class);
        ISessionController controller = controller(callback);
        return (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[]{ISession.class},
                (proxy, method, args) -> method.getName().equals("getController") ? controller : method.invoke(rest, args));
    }

    /** The session record's side that controllers hold: a transport control goes to the session's callback stub. */
    private static ISessionController controller(MediaSession.CallbackStub callback) {
        ISessionController rest = ReflectionHelpers.createDeepProxy(ISessionController.class);
        return (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    int pid = Process.myPid();
                    int uid = Process.myUid();
                    switch (method.getName()) {
                        case "prepare":
                            callback.onPrepare((String) args[0], pid, uid);
                            return null;
                        case "play":
                            callback.onPlay((String) args[0], pid, uid);
                            return null;
                        case "pause":
                            callback.onPause((String) args[0], pid, uid);
                            return null;
                        case "seekTo":
                            callback.onSeekTo((String) args[0], pid, uid, (Long) args[1]);
                            return null;
                        default:
                            return method.invoke(rest, args);
                    }
                });
    }
}
