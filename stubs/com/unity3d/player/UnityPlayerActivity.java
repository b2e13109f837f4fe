/*
 * Stand-in for Unity's player: Unity's engine is a host program and is not rebuilt here.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Plain stand-in for the activity that hosts Unity's player.
 */
public class UnityPlayerActivity extends Activity {
}
