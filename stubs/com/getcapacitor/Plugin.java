// Stand-in for Capacitor.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {
    Activity activity;

    public Context getContext() { return activity; }

    public Activity getActivity() { return activity; }
}
