// Stand-in for the analytics service, which is not rebuilt here: it only logs each event with its
// properties.
package com.a.a;

import android.util.Log;

import java.util.Map;

public class a_2 {
    public static void a(String event, Map<String, String> properties) {
        Log.i("Analytics", event + " " + properties);
    }
}
