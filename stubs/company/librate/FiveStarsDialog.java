/*
 * Stand-in for a rating-dialog library that no registry serves: only the members that this app
 * calls. It shows five stars; four or five open this app's store page, fewer an email to the
 * address given.
 */
package company.librate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

public class FiveStarsDialog {
    private final Context context;
    private final String supportEmail;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public void showDialogRate() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setView(ratingBar)
                .show();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                Intent intent = rating >= 4
                        ? new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + context.getPackageName()))
                        : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}
