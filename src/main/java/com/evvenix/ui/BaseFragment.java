package com.evvenix.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The base of the app's fragments: the root view, and a hook called when the theme changes.
 */
public class BaseFragment extends Fragment {
    /** The root view, set by subclasses in onCreateView. */
    protected View mView;

    /** Called after a light/night switch; subclasses recolour their views and call super. */
    public void onThemeChange() {
    }
}
