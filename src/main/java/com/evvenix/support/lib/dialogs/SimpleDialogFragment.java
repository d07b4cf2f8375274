/*
 * Shows an alert dialog whose title, message, button texts, request code and touch-outside setting
 * all travel in the fragment's arguments bundle, which a builder fills. onCreateDialog reads that
 * bundle, and withButtons attaches one click listener to all three buttons. That listener calls
 * onButtonClicked or onNeutralButtonClicked, which subclasses may override. These report to the
 * listener set in code when there is one, else to the host activity. Builder adds a
 * create-then-show path with a tag the caller chooses.
 */
package com.evvenix.support.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A dialog with a title, a message and a positive, a negative and (when it has a text) a neutral
 * button. A click goes to the host activity, when it is an ISimpleDialogListener, with the
 * builder's request code.
 */
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Protected so that subclasses such as InputDialogFragment read the same title and message
     * keys.
     */
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_NEUTRAL = "neutral";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";
    private static final String ARG_REQUEST_CODE = "request_code";

    /**
     * Not stored in the arguments bundle. When set, it is preferred over the host activity.
     */
    private ISimpleDialogListener buttonListener;

    /** The builder is a Builder, which callers that keep the dialog cast it to. */
    public static SimpleDialogBuilder<?> createBuilder(Context context, FragmentManager fragmentManager) {
        // The declared return type hides Builder's create, show(dialog) and setTag until the
        // caller casts it.
        return new Builder(context, fragmentManager);
    }

    /** Clicks go to this listener instead of the host activity; set again after a re-creation. */
    public void setButtonListener(ISimpleDialogListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = withButtons(new AlertDialog.Builder(getActivity()).setTitle(getArguments().getCharSequence(ARG_TITLE))
                .setMessage(getArguments().getCharSequence(ARG_MESSAGE))).create();
        // If the builder never set this, touching outside cancels the dialog, since the default is
        // true.
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    /**
     * Adds the buttons; a click reaches onButtonClicked, or onNeutralButtonClicked, with the
     * request code.
     */
    protected AlertDialog.Builder withButtons(AlertDialog.Builder builder) {
        // One listener serves all three buttons and tells them apart by which. The request code is
        // read from the arguments at click time.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    onNeutralButtonClicked(getArguments().getInt(ARG_REQUEST_CODE));
                    return;
                }
                // Here which is either positive or negative. An unset request code reads as 0.
                onButtonClicked(which == DialogInterface.BUTTON_POSITIVE, getArguments().getInt(ARG_REQUEST_CODE));
            }
        };
        return builder.setPositiveButton(getArguments().getCharSequence(ARG_POSITIVE), listener)
                .setNegativeButton(getArguments().getCharSequence(ARG_NEGATIVE), listener)
                .setNeutralButton(getArguments().getCharSequence(ARG_NEUTRAL), listener);
    }

    protected void onNeutralButtonClicked(int requestCode) {
        // The listener set in code wins over the host activity, and with neither the click is
        // ignored. This class always passes null params.
        if (buttonListener != null || getActivity() instanceof ISimpleDialogListener) {
            (buttonListener != null ? buttonListener : (ISimpleDialogListener) getActivity())
                    .onNeutralButtonClicked(requestCode, null);
        }
    }

    protected void onButtonClicked(boolean positive, int requestCode) {
        // Uses the same precedence as the neutral case; positive decides which callback runs.
        if (buttonListener != null || getActivity() instanceof ISimpleDialogListener) {
            ISimpleDialogListener listener = buttonListener != null ? buttonListener : (ISimpleDialogListener) getActivity();
            if (positive) {
                listener.onPositiveButtonClicked(requestCode, null);
            } else {
                listener.onNegativeButtonClicked(requestCode, null);
            }
        }
    }

    /** Collects the dialog's arguments; T is the builder's own class, so chained calls keep it. */
    public static class SimpleDialogBuilder<T extends SimpleDialogBuilder<T>> {
        /**
         * Every setter writes into this bundle, and show hands it to the fragment as its
         * arguments.
         */
        protected final Bundle args = new Bundle();
        private final Context context;
        protected final FragmentManager fragmentManager;
        /**
         * Supplied by the subclass's constructor, which fixes what kind of dialog show() displays.
         */
        private final DialogFragment fragment;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager, DialogFragment fragment) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.fragment = fragment;
        }

        public T setTitle(CharSequence title) {
            args.putCharSequence(ARG_TITLE, title);
            return self();
        }

        public T setTitle(int titleResId) {
            // Resolves the string resource through the builder's context right away.
            return setTitle(context.getString(titleResId));
        }

        public T setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return self();
        }

        public T setPositiveButtonText(int textResId) {
            args.putCharSequence(ARG_POSITIVE, context.getString(textResId));
            return self();
        }

        public T setPositiveButtonText(CharSequence text) {
            args.putCharSequence(ARG_POSITIVE, text);
            return self();
        }

        public T setNegativeButtonText(int textResId) {
            args.putCharSequence(ARG_NEGATIVE, context.getString(textResId));
            return self();
        }

        public T setNeutralButtonText(CharSequence text) {
            args.putCharSequence(ARG_NEUTRAL, text);
            return self();
        }

        public T setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return self();
        }

        public T setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return self();
        }

        public DialogFragment show() {
            fragment.setArguments(args);
            // Always uses the tag "dialog"; Builder's setTag affects only its own show(dialog).
            fragment.show(fragmentManager, "dialog");
            return fragment;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            // The cast is unchecked but holds as long as each subclass names itself as T, as
            // Builder and InputDialogFragment's builder do.
            return (T) this;
        }
    }

    /**
     * The builder of a plain SimpleDialogFragment that the caller keeps: create() makes it with the
     * arguments, show(dialog) shows it under the tag.
     */
    public static class Builder extends SimpleDialogBuilder<Builder> {
        /**
         * Defaults to the same tag that the inherited show() uses.
         */
        private String tag = "dialog";

        Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, new SimpleDialogFragment());
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SimpleDialogFragment create() {
            // Makes a fresh fragment rather than the one passed to the constructor, so create()
            // and the inherited show() yield different dialogs.
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }

        public void show(SimpleDialogFragment dialog) {
            dialog.show(fragmentManager, tag);
        }
    }
}
