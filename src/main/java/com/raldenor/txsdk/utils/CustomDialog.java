/*
 * The builder collects a title, a message, and the text and listener of two buttons; create then
 * inflates the layout on a CustomDialog styled R.style.CustomDialog and binds both button views. A
 * button without text is hidden. A button with text calls its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, or dismisses the dialog when no listener was set. create
 * does not show the dialog.
 */
package com.raldenor.txsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raldenor.txsdk.R;

/**
 * Two-button dialog on layout dialog_normal_layout.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Every field stays null until its setter is called; each setter returns the builder so
         * calls can be chained.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener l) {
            positiveText = text;
            positiveListener = l;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener l) {
            negativeText = text;
            negativeListener = l;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The layout must be set before the findViewById calls below, which look up views in
            // it.
            dialog.setContentView(R.layout.dialog_normal_layout);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            bind(dialog, R.id.positiveTextView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.negativeTextView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, int id, String text,
                          final DialogInterface.OnClickListener l, final int which) {
            TextView v = dialog.findViewById(id);
            // A button whose text was never set is hidden with GONE, which also frees its space in
            // the layout.
            if (text == null) {
                v.setVisibility(View.GONE);
                return;
            }
            v.setText(text);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a listener the dialog stays open unless the listener dismisses it
                    // itself.
                    if (l != null) {
                        l.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
