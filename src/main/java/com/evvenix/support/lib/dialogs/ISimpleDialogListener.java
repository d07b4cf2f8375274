package com.evvenix.support.lib.dialogs;

import com.evvenix.bean.Params;

/**
 * Implemented by an activity that shows SimpleDialogFragments: which button was clicked, under
 * the request code the dialog was shown with.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode, Params params);

    void onNegativeButtonClicked(int requestCode, Params params);

    void onNeutralButtonClicked(int requestCode, Params params);
}
