// Stand-in for the Unity engine's player (this project has no engine here): a plain view that the
// activity shows in place of the game, and a UnitySendMessage that writes each message to the log
// (tag "Unity") so that a run can read what the Java side told the game.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
