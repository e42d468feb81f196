/*
 * Gives the shared text screen the "Sistema di calcolo" subtitle and the testo_sistema string as
 * its body.
 */
package com.tormeno.stipendionetto.activity;

import com.tormeno.stipendionetto.R;

public class activitySystem extends activityInformation {

  @Override
  protected String sottotitolo() {
    return "Sistema di calcolo";
  }

  @Override
  protected String testo() {
    return getString(R.string.testo_sistema);
  }
}
