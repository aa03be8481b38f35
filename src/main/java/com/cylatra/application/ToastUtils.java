/*
 * Short user messages: a long Toast for plain text, or a long Snackbar that carries only an action
 * button.
 */
package com.cylatra.application;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, View.OnClickListener listener, String button) {
        // The context must be an Activity or the cast throws; the Snackbar's text is empty, so
        // only the button label shows.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG)
                .setAction(button, listener)
                .show();
    }
}
