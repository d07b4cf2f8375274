/*
 * Builds an input dialog on top of SimpleDialogFragment. The builder stores the hint, input type,
 * keyboard action and length limit in the same argument bundle as the title and message.
 * onCreateDialog turns these into an EditText. The parent's withButtons routes clicks back to the
 * overrides here, which read the field's text at click time.
 */
package com.evvenix.support.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * A dialog with a title and one edit field that starts with the builder's message as its text.
 * A click goes to the host activity, when it is an IInputDialogListener, with the text typed.
 */
public class InputDialogFragment extends SimpleDialogFragment {
    private static final String ARG_HINT = "hint";
    private static final String ARG_INPUT_TYPE = "input_type";
    private static final String ARG_FLAG = "flag";
    private static final String ARG_EDIT_LEN = "edit_len";
    private EditText mEdit;

    /**
     * Hides the parent's createBuilder. The builder it returns constructs an InputDialogFragment,
     * so its show() displays this dialog.
     */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mEdit = new EditText(getActivity());
        mEdit.setHint(args.getString(ARG_HINT));
        mEdit.setText(args.getCharSequence(ARG_MESSAGE));
        // An unset input type falls back to plain text, while an unset keyboard action or length
        // reads as 0.
        mEdit.setInputType(args.getInt(ARG_INPUT_TYPE, InputType.TYPE_CLASS_TEXT));
        if (args.getInt(ARG_EDIT_LEN) > 0) {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(args.getInt(ARG_EDIT_LEN))});
        }
        mEdit.setImeOptions(args.getInt(ARG_FLAG));
        return withButtons(new AlertDialog.Builder(getActivity()).setTitle(args.getCharSequence(ARG_TITLE)).setView(mEdit)).create();
    }

    @Override
    protected void onButtonClicked(boolean positive, int requestCode) {
        // Only the host activity is told of the click; a listener set with setButtonListener is
        // not read here.
        if (getActivity() instanceof IInputDialogListener) {
            IInputDialogListener listener = (IInputDialogListener) getActivity();
            if (positive) {
                // mEdit exists at this point, because onCreateDialog builds it before any button
                // can be clicked.
                listener.onPositiveButtonClicked(requestCode, mEdit.getText().toString());
            } else {
                listener.onNegativeButtonClicked(requestCode, mEdit.getText().toString());
            }
        }
    }

    @Override
    protected void onNeutralButtonClicked(int requestCode) {
        if (getActivity() instanceof IInputDialogListener) {
            ((IInputDialogListener) getActivity()).onNeutralButtonClicked(requestCode, mEdit.getText().toString());
        }
    }

    /**
     * Passes itself as the parent builder's type parameter. This makes parent setters such as
     * setTitle return this class, so they chain with setHintText and the other setters.
     */
    public static class SimpleDialogBuilder extends SimpleDialogFragment.SimpleDialogBuilder<SimpleDialogBuilder> {

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, new InputDialogFragment());
        }

        public SimpleDialogBuilder setHintText(String hint) {
            args.putString(ARG_HINT, hint);
            return this;
        }

        /** Digits only in the edit field. */
        public SimpleDialogBuilder setmIsNumOnly(boolean numOnly) {
            // Passing false sets plain text, the same as never calling this method.
            args.putInt(ARG_INPUT_TYPE, numOnly ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            return this;
        }

        /** The edit field's keyboard action (EditorInfo.IME_ACTION_*). */
        public SimpleDialogBuilder setFlag(int flag) {
            args.putInt(ARG_FLAG, flag);
            return this;
        }

        /** The most characters the edit field takes; 0 for no limit. */
        public SimpleDialogBuilder setEditLen(int len) {
            args.putInt(ARG_EDIT_LEN, len);
            return this;
        }
    }
}
