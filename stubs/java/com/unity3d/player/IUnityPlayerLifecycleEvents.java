// Stand-in for the game engine's lifecycle callback interface, implemented by the host activity.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
