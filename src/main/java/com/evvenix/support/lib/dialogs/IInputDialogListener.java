package com.evvenix.support.lib.dialogs;

/**
 * Implemented by an activity that shows InputDialogFragments: which button was clicked, under the
 * request code the dialog was shown with, and the text typed.
 */
public interface IInputDialogListener {
    void onPositiveButtonClicked(int requestCode, String inputText);

    void onNegativeButtonClicked(int requestCode, String inputText);

    void onNeutralButtonClicked(int requestCode, String inputText);
}
