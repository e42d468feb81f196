/*
 * Robolectric tests of the salary form screen, each reached through apriCalcolo by giving consent
 * on the start screen and pressing the salary button. They cover how some fields enable others,
 * the order in which missing fields stop the calculation, a filled form that goes through the
 * local server to the result screen, a failed request, and the toolbar menu. compila is also used
 * by activityResultTest to reach the result screen with the same data.
 */
package com.tormeno.stipendionetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.tormeno.stipendionetto.activity.activityInformation;
import com.tormeno.stipendionetto.activity.activityMain;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class activityMainTest extends provaApp {

  /**
   * setText runs any text watcher on the field just as typing would, which the checks on dependent
   * fields rely on.
   */
  static void scrivi(activityMain main, int id, String valore) {
    ((EditText) main.findViewById(id)).setText(valore);
  }

  /** 30.000 lordi in 14 mensilità, Lombardia: the rest as the form starts. */
  static void compila(activityMain main) {
    scrivi(main, R.id.stipendio_lordo, "30000");
    scrivi(main, R.id.num_mensilita, "14");
    ((Spinner) main.findViewById(R.id.regione)).setSelection(3);
  }

  @Test
  public void leRegioniVengonoDaRegioniJson() throws Exception {
    Spinner regioni = apriCalcolo().findViewById(R.id.regione);

    // 21 entries: the "Seleziona" prompt at position 0, then 20 regions, with Lombardia at 3 and
    // Sardegna last at 20.
    assertEquals(21, regioni.getCount());
    assertEquals("Seleziona", regioni.getItemAtPosition(0));
    assertEquals("Lombardia", regioni.getItemAtPosition(3));
    assertEquals("Sardegna", regioni.getItemAtPosition(20));
  }

  @Test
  public void tempoIndeterminatoEFigliSbloccanoICampi() throws Exception {
    activityMain main = apriCalcolo();
    EditText giorni = main.findViewById(R.id.giorni_dipendente);
    View figliPercentuale = main.findViewById(R.id.figli_percentuale);

    ((RadioGroup) main.findViewById(R.id.tempo_indeterminato)).check(R.id.tempo_indeterminato_no);
    assertTrue(giorni.isEnabled());
    // The 200 written here is replaced by 365 once the permanent contract is chosen, which also
    // disables the field.
    giorni.setText("200");
    ((RadioGroup) main.findViewById(R.id.tempo_indeterminato)).check(R.id.tempo_indeterminato_si);
    assertFalse(giorni.isEnabled());
    assertEquals("365", giorni.getText().toString());

    // Two children enable the percentage field; writing 0 disables it again.
    scrivi(main, R.id.num_figli, "2");
    assertTrue(figliPercentuale.isEnabled());
    scrivi(main, R.id.num_figli, "0");
    assertFalse(figliPercentuale.isEnabled());
  }

  @Test
  public void campiMancantiFermanoIlCalcolo() throws Exception {
    activityMain main = apriCalcolo();
    View calcola = main.findViewById(R.id.buttonCalcola);

    // The checks stop at the first gap in form order, so filling each field in turn moves the
    // message on to the next one.
    calcola.performClick();
    assertEquals("Devi indicare lo Stipendio lordo annuale", testo(main, R.id.msgError));
    assertEquals(View.VISIBLE, main.findViewById(R.id.msgError).getVisibility());
    scrivi(main, R.id.stipendio_lordo, "30000");
    calcola.performClick();
    assertEquals("Devi indicare il Numero di mensilità", testo(main, R.id.msgError));
    scrivi(main, R.id.num_mensilita, "14");
    ((RadioGroup) main.findViewById(R.id.tempo_indeterminato)).check(R.id.tempo_indeterminato_no);
    // With the fixed-term contract chosen, the days field is editable, and emptying it brings up
    // its own message.
    scrivi(main, R.id.giorni_dipendente, "");
    calcola.performClick();
    assertEquals("Devi indicare i Giorni di lavoro", testo(main, R.id.msgError));
    scrivi(main, R.id.giorni_dipendente, "365");
    calcola.performClick();
    // The spinner is still on "Seleziona", position 0, so the region check is the last to fail.
    assertEquals("Devi selezionare la Regione di residenza", testo(main, R.id.msgError));

    // Gives any stray background request time to answer, then runs the main looper, so an activity
    // started late would still be caught by the assertion below.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(prossima(main));
  }

  @Test
  public void calcolaInviaIlModuloEApreIlRisultato() throws Exception {
    activityMain main = apriCalcolo();
    compila(main);
    main.findViewById(R.id.buttonCalcola).performClick();

    // The form is sent on a background thread, so the main looper is run until the result screen
    // has been asked for.
    attendi(() -> shadowOf(main).peekNextStartedActivity() != null);
    HashMap<?, ?> dati = (HashMap<?, ?>) prossima(main).getSerializableExtra("dataResult");
    assertEquals(View.GONE, main.findViewById(R.id.msgError).getVisibility());
    // Values travel as strings in the dataResult map: 3 is Lombardia's spinner position, and the
    // untouched family fields come through as "0".
    assertEquals("3", dati.get("regione"));
    assertEquals("0", dati.get("num_figli"));
    assertEquals("0", dati.get("num_famigliari"));
    // The server's yearly net of 22686.31, divided by 14 months, gives 1620.45, which is formatted
    // with Italian separators.
    assertEquals("22686.31", dati.get("stipendio_netto"));
    assertEquals("1.620,45", dati.get("stipendio_netto_mensile_formatted"));
  }

  @Test
  public void serverSpentoMostraErrore() throws Exception {
    activityMain main = apriCalcolo();
    // The start screen has already fetched its configuration at this point, so only the
    // calculation request fails.
    server.stop(0);
    compila(main);
    main.findViewById(R.id.buttonCalcola).performClick();

    attendi(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Si è verificato un errore. Riprova!", ShadowToast.getTextOfLatestToast());
    assertNull(prossima(main));
  }

  @Test
  public void menuApreSchermateELink() throws Exception {
    activityMain main = apriCalcolo();

    // menu waits for the toolbar menu to be built, chooses the item and returns the intent that
    // choice started.
    Intent intent = menu(main, R.id.action_information);
    assertEquals(activityInformation.class.getName(), intent.getComponent().getClassName());
    assertLink(R.string.app_home_market, menu(main, R.id.action_review));
  }
}
