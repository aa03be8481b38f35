/*
 * Constructing one shows an alert at once, with the message and an OK button that only closes it.
 */
package com.cylatra.lib;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog {
    public MessageDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
