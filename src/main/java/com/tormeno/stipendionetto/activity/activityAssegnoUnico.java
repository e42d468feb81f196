/*
 * Gives the shared text screen the "Assegno Unico" subtitle and the testo_assegno string as its
 * body.
 */
package com.tormeno.stipendionetto.activity;

import com.tormeno.stipendionetto.R;

public class activityAssegnoUnico extends activityInformation {

  @Override
  protected String sottotitolo() {
    return "Assegno Unico";
  }

  @Override
  protected String testo() {
    return getString(R.string.testo_assegno);
  }
}
