/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity (the engine is a host program that is
 * not rebuilt here): a plain Activity, so that GameMainActivity runs under Robolectric.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
