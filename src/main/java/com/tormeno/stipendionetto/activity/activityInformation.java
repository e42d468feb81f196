/*
 * Builds a read-only text screen. onCreate sets the act_text layout and installs the toolbar as
 * action bar, with the app name as title. It then asks the overridable sottotitolo and testo for
 * the subtitle and body, so a subclass changes the screen by overriding just those two. The
 * toolbar's back arrow closes the screen through onBackPressed.
 */
package com.tormeno.stipendionetto.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormeno.stipendionetto.BuildConfig;
import com.tormeno.stipendionetto.R;

import java.util.Objects;

/**
 * Text screen with the toolbar; activitySystem and activityAssegnoUnico show their own subtitle
 * and text through it.
 */
public class activityInformation extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_text);

    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));
    getSupportActionBar().setSubtitle(sottotitolo());
    toolbar.setNavigationOnClickListener(v -> super.onBackPressed());

    ((TextView) findViewById(R.id.testo)).setText(testo());
  }

  protected String sottotitolo() {
    return "Informazioni";
  }

  protected String testo() {
    // With version name 1.5 and code 15, as schermateTest expects, this gives the app name, then
    // "Versione 1.5 (15)", a blank line and testo_informazioni.
    return String.format("%s\nVersione %s (%d)\n\n%s", getString(R.string.app_name), BuildConfig.VERSION_NAME,
        BuildConfig.VERSION_CODE, getString(R.string.testo_informazioni));
  }
}
