/*
 * Builds a two-button AlertDialog from string resources. The positive button opens the running
 * app's store listing and falls back to the web store page when no app handles the market: scheme.
 * The negative button hands off to the given Feedback.
 */
package mobi.alriro.lib.rate.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import mobi.alriro.lib.rate.Feedback;

import nocrop.photoeditor.squarequick.R;

/** Asks whether the user likes the app: yes opens its store page, no starts the feedback. */
public class RateDialog extends AlertDialog {

    public enum Mode {
        Like
    }

    public RateDialog(final Context context, Mode mode, final Feedback feedback) {
        super(context);
        setMessage(context.getString(R.string.rate_like_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rate_like_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package name comes from the context, so the listing is always the running
                // app's own.
                String id = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_like_no), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog closes itself after a button click, so feedback starts while the
                // dialog goes away.
                feedback.startFeedback();
            }
        });
    }
}
