/*
 * Start screen that keeps both calculator buttons behind a privacy consent checkbox. The consent
 * flag is read from the "Login" preferences, changed by the checkbox listener, and read again when
 * the config fetch ends. Each onResume runs getAppConfig, which fetches a config string in the
 * background, stores its two "--" separated parts in the same preferences, and then restores the
 * consent state on screen. Pressing back twice within five seconds closes the app.
 */
package com.tormeno.stipendionetto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormeno.stipendionetto.R;
import com.tormeno.stipendionetto.async.AsyncTask;
import com.tormeno.stipendionetto.functions.animation;
import com.tormeno.stipendionetto.functions.link;
import com.tormeno.stipendionetto.service.serviceJsoup;

public class activityStart extends AppCompatActivity {

  // variabili
  boolean doubleBackToExitPressedOnce = false;
  private SharedPreferences spLogin;
  private final Activity mActivity = this;
  private final Context mContext = this;
  private boolean privacy;

  // oggetti interfaccia
  private CheckBox privacyCheckbox;
  private RelativeLayout privacy_layout;
  private Button buttonStipendio, buttonAssegno;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so that the inflated views use it.
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_start);

    // The "privacy" flag here persists the user's consent between launches.
    spLogin = getSharedPreferences("Login", MODE_PRIVATE);
    // This single editor is shared by the checkbox listener, which writes and applies the flag on
    // each click.
    final SharedPreferences.Editor editor = spLogin.edit();

    // leggi spreference
    privacy = spLogin.getBoolean("privacy", false);

    privacy_layout = findViewById(R.id.privacy_layout);
    privacyCheckbox = findViewById(R.id.privacyCheckbox);
    buttonStipendio = findViewById(R.id.buttonStipendio);
    buttonAssegno = findViewById(R.id.buttonAssegno);

    // Checking the box enables both buttons and stops the blinking of the consent layout;
    // unchecking disables them and starts the blink again.
    privacyCheckbox.setOnClickListener(v -> {

      if (privacyCheckbox.isChecked()) {
        buttonStipendio.setEnabled(true);
        buttonAssegno.setEnabled(true);
        privacy = true;
        editor.putBoolean("privacy", true);
        privacy_layout.clearAnimation();

      } else {
        buttonStipendio.setEnabled(false);
        buttonAssegno.setEnabled(false);
        privacy = false;
        editor.putBoolean("privacy", false);
        editor.apply();
        animation.blinkRelativeLayout(privacy_layout);
      }
      editor.apply();
    });

    // bottone calcolo stipendio
    buttonStipendio.setOnClickListener(view -> {
      Intent intent = new Intent(mContext, activityMain.class);
      mContext.startActivity(intent);
    });

    // bottone calcolo assegno
    buttonAssegno.setOnClickListener(view -> {
      Intent intent = new Intent(mContext, activityAssegnoUnico.class);
      mContext.startActivity(intent);
    });

    // bottone privacy
    findViewById(R.id.relativeTerms).setOnClickListener(view -> link.openWebLink(mContext, getString(R.string.app_privacy), false));

    // bottone website
    findViewById(R.id.copyright).setOnClickListener(view -> link.openWebLink(mContext, getString(R.string.app_home), false));
  }

  @Override
  public void onBackPressed() {

    if (doubleBackToExitPressedOnce) {
      // finishAndRemoveTask needs API 21; older devices use finishAffinity, which finishes this
      // activity and those below it with the same affinity.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        finishAndRemoveTask();
      }
      else {
        finishAffinity();
      }
      finish();
      return;
    }

    this.doubleBackToExitPressedOnce = true;
    Toast.makeText(this, "Clicca ancora Indietro per uscire", Toast.LENGTH_SHORT).show();

    // The Handler posts to the current, main thread, so the flag resets 5000 ms later.
    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 5000);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the config is fetched again each time the screen returns.
    // doInBackground does not read the array passed here.
    new getAppConfig().execute(new String[]{""});
  }

  private class getAppConfig extends AsyncTask<String[], String, String> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      TextView waiting = findViewById(R.id.waiting);
      waiting.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String[] sUrl) {
      String url = mContext.getString(R.string.app_getConfig);
      String referrer = mContext.getString(R.string.app_home);
      String user_agent = mContext.getString(R.string.user_agent_app);

      return serviceJsoup.getContent(url, referrer, user_agent);
    }

    @Override
    protected void onPostExecute(String result) {

      System.out.println("result: " + result);

      // These are failure markers from serviceJsoup.getContent; for them only a toast is shown,
      // and the waiting label stays visible.
      switch (result) {
        case "IOException":
        case "SocketTimeoutException":
        case "Exception":
        case "noResponse":
        case "notFound":
          Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
          break;
        default:
          if (!result.contains("--")) {
            Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
          }
          else {
            // The response must be "link--referrer"; a reply without the "--" separator, empty
            // included, shows the error toast above.
            String[] configResult = result.split("--", -1);

            // The -1 limit keeps a trailing empty part, so "abc--" still gives two entries and
            // index 1 exists. With more separators, only the first two parts are stored.
            SharedPreferences.Editor editor = spLogin.edit();
            editor.putString("urlLink", configResult[0]);
            editor.putString("urlReferrer", configResult[1]);
            editor.apply();

            TextView waiting = findViewById(R.id.waiting);
            waiting.setVisibility(View.INVISIBLE);

            // Restores the saved consent: the buttons are enabled if consent was given, otherwise
            // the consent layout blinks to ask for it.
            if (privacy) {
              privacyCheckbox.setChecked(true);
              buttonStipendio.setEnabled(true);
              buttonAssegno.setEnabled(true);
            }
            else {animation.blinkRelativeLayout(privacy_layout);}
          }
          break;

      }
    }

    @Override
    protected void onBackgroundError(Exception e) {
      // Same toast as the failure markers, but this path also hides the waiting label.
      TextView waiting = findViewById(R.id.waiting);
      waiting.setVisibility(View.INVISIBLE);
      Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
    }
  }
}
