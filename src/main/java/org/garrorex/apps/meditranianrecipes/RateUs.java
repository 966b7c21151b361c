/*
 * Counts app launches in the "rateus" preferences. Once there have been at least five launches and
 * a day has passed since the first, it shows a dialog asking the user to rate the app.
 * app_launched opens one editor, updates the count and first-launch time, and may hand that same
 * editor to showRateDialog. It then commits, and the dialog buttons later write through that
 * editor and commit again.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateUs {

    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final String TITLE = "Healthy Recipies for Weight Loss";
    private static final String PACKAGE_NAME = "org.garrorex.apps.meditranianrecipes";
    private static long launch_count;

    private static SharedPreferences prefs;

    /**
     * Call once per launch. It returns at once when dontshowagain is set, so the count stops
     * growing after the user chose Now.
     */
    public static void app_launched(final Context mContext) {


        prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);


        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();


        launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);


        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the current time is saved once and
        // kept on later launches.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor, launch_count);
            }
        }

        // Commits the count and date even when the dialog is shown, since show() does not wait for
        // a button.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor,
                                      final long launch_count) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setPositiveButton("Now",

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + PACKAGE_NAME)));
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();

                    }
                });
        editor.putLong("launch_count", RateUs.launch_count);

        dialog.setNegativeButton("Remind me later",

                new DialogInterface.OnClickListener() {


                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        // Resetting to 0 means five more launches are needed before the next
                        // prompt.
                        editor.putLong("launch_count", 0);

                        editor.commit();

                    }

                });



        dialog.setView(R.layout.rank_dialog);

        dialog.show();

    }

}
