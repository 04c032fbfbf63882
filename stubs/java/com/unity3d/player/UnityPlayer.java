// Stand-in for the game engine's player view. It is a plain View: each lifecycle and input forward
// is written to android.util.Log under the tag "UnityPlayer", and each message the host sends to the
// engine with UnitySendMessage is written under the tag "Unity" as "object.method: message".
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

public class UnityPlayer extends View {
    public static final String MESSAGE_TAG = "Unity";
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents events) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(MESSAGE_TAG, gameObject + "." + method + ": " + message);
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged " + configuration.orientation);
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "newIntent " + intent);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /** Every event counts as handled by the engine. */
    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event.getClass().getSimpleName());
        return true;
    }
}
