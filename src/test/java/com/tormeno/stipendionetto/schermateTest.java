/*
 * Opens each of the three text screens from the salary screen's menu. For each, it checks the
 * shared title, the screen's own subtitle and a phrase of its text, then leaves through the
 * toolbar's back arrow. Every screen starts from a fresh apriCalcolo, so the start screen and its
 * configuration request run again each time.
 */
package com.tormeno.stipendionetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.tormeno.stipendionetto.activity.activityMain;

import org.junit.Test;

public class schermateTest extends provaApp {

  static AppCompatActivity apriDalMenu(int id) throws Exception {
    activityMain main = apriCalcolo();
    return apri(menu(main, id));
  }

  static void assertSchermata(AppCompatActivity schermata, String sottotitolo, String testo) {
    assertEquals("Stipendio Netto", schermata.getSupportActionBar().getTitle());
    assertEquals(sottotitolo, schermata.getSupportActionBar().getSubtitle());
    // contains is used because each body is a long string resource, and only a phrase of it is
    // compared.
    assertTrue(testo(schermata, R.id.testo).contains(testo));
    indietro(schermata);
  }

  @Test
  public void leTreSchermateMostranoIlLoroTesto() throws Exception {
    assertSchermata(apriDalMenu(R.id.action_information), "Informazioni", "Stipendio Netto\nVersione 1.5 (15)");
    assertSchermata(apriDalMenu(R.id.action_system), "Sistema di calcolo", "Addizionale regionale");
    assertSchermata(apriDalMenu(R.id.action_assegno), "Assegno Unico", "L'Assegno Unico e Universale");
  }
}
