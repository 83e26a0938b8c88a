// Stand-in for the BackgroundLibrary layout helper (not served by a registry). The app's layouts
// use no bl_* attributes, so there is no factory to install.
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

public final class BackgroundLibrary {

    public static LayoutInflater inject(Context context) {
        return LayoutInflater.from(context);
    }
}
