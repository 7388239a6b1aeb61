/*
 * Builds the rate-the-app dialog once in the constructor and reacts to the star rating the user
 * picks. A rating below five opens an email chooser prefilled with app and device details and
 * resets the use counter. A rating of five marks the prompt as cancelled in RateCounter and opens
 * the app's store listing. Either way the dialog is dismissed 50 ms later, and showDialog can show
 * the same dialog again.
 */
package com.pririlia.mydua.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.share.widget.LikeView;
import com.pririlia.mydua.R;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.RateCounter;

import java.util.Locale;

public class RateAppController implements RatingBar.OnRatingBarChangeListener {

    public static String RATE_KEY = "RateApp";
    Typeface typeface;
    Context context;
    RatingBar ratingBar;
    MaterialDialog.Builder builder;
    MaterialDialog materialDialog;
    RateCounter rateCounter;

    public RateAppController(Context context, SharedPreferences settings) {
        this.context = context;
        rateCounter = new RateCounter(settings);
        // init must run here, because showDialog uses the rating bar and dialog it creates.
        init();
    }

    public void showDialog() {
        // Clears the previous rating before the same dialog is shown again, with the listener
        // off so that clearing is not taken for a rating below five.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener(this);
        materialDialog.show();
    }

    protected void init() {
        builder = new MaterialDialog.Builder(context);
        // The custom layout must contain views with the ids ratingBar, text and likeView, which
        // init looks up below.
        builder.customView(R.layout.preference_rate_app, true);
        builder.theme(Theme.DARK);
        builder.backgroundColor(context.getResources().getColor(R.color.colorPrimary));
        materialDialog = builder.build();
        final View dialogView = materialDialog.getView();
        ratingBar = dialogView.findViewById(R.id.ratingBar);
        TextView textView = dialogView.findViewById(R.id.text);
        typeface = Typeface.createFromAsset(context.getAssets(), "PT_Serif-Regular.ttf");
        textView.setTypeface(typeface);
        LikeView likeView = dialogView.findViewById(R.id.likeView);
        likeView.setObjectIdAndType("https://page.example/app/", LikeView.ObjectType.PAGE);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    private void sendEmail() {
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the email reports an empty version string.
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@app.example"});
        String mailbody = context.getResources().getString(R.string.rate_mail_placeholder);
        String lineSeparator = System.getProperty("line.separator");
        String userVersion = "myQuran Version: " + appVersion;
        String osVersion = "OS Version: " + Build.VERSION.SDK_INT;
        String model = "Device: " + Build.MODEL;
        String country = "Country: " + Locale.getDefault().getDisplayCountry();
        // The placeholder text is followed directly by the version line, with a line separator
        // between each later detail line.
        String finalMail = mailbody + userVersion + lineSeparator + osVersion + lineSeparator + model + lineSeparator + country;
        emailIntent.putExtra(Intent.EXTRA_TEXT, finalMail);

        Log.d(Constants.LOG_TAG, getClass().getSimpleName() + ": отправка письма ");

        try {
            // When no app can handle the intent, the exception is caught and only its stack trace
            // is printed.
            context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_mail)));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    private void openGPlay() {
        final String appPackageName = context.getPackageName();
        try {
            // Tries the store app's market: scheme first and falls back to the web listing when no
            // activity handles it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Fractional values below five, such as 4.5, also take the email path.
        if (rating < 5) {
            sendEmail();
            rateCounter.resetCount();
            // The Handler posts the dismissal to the current thread's looper 50 ms later instead
            // of dismissing inside this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    materialDialog.dismiss();
                }
            }, 50);
        } else if (rating >= 5) {
            // After this, updateCount no longer advances the count.
            rateCounter.setCancelled();
            openGPlay();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    materialDialog.dismiss();
                }
            }, 50);
        }
    }
}
