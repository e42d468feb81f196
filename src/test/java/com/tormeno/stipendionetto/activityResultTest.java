/*
 * Checks the result screen as reached from a filled salary form, so its figures are the ones the
 * local server computes for 30,000 gross over 14 months in Lombardia. calcola runs the whole path:
 * the start screen, the form, the request and then the result screen. It then idles the main
 * looper so that work posted after setup has run before anything is read.
 */
package com.tormeno.stipendionetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tormeno.stipendionetto.activity.activityMain;
import com.tormeno.stipendionetto.activity.activityResult;
import com.tormeno.stipendionetto.activity.activitySystem;

import org.achartengine.GraphicalView;
import org.junit.Test;

public class activityResultTest extends provaApp {

  /** 30.000 lordi, 14 mensilità, Lombardia, from the start screen through the server. */
  static activityResult calcola() throws Exception {
    activityMain main = apriCalcolo();
    activityMainTest.compila(main);
    main.findViewById(R.id.buttonCalcola).performClick();
    attendi(() -> shadowOf(main).peekNextStartedActivity() != null);
    activityResult result = apri(prossima(main));
    shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  @Test
  public void mostraICalcoliDelServerEIlGrafico() throws Exception {
    activityResult result = calcola();

    // Traced through the server: INPS is 9.19% of 30,000, so 2,757.00; 23% of the 27,243 left is
    // 6,265.89 of gross IRPEF. For a full year, deductions are 1,910 + 1,190 × 757 / 13,000 + 65 =
    // 2,044.29. IRPEF after deductions, plus 1.23% regional tax (335.09), takes the net to
    // 22,686.31.
    assertEquals("€ 1,620.45", testo(result, R.id.netto_mensile));
    assertEquals("€ 22,686.31 NETTI ANNUALI", testo(result, R.id.netto_annuale));
    assertEquals("€ 30,000.00", testo(result, R.id.stipendio_lordo));
    assertEquals("€ 6,265.89", testo(result, R.id.irpef_lorda));
    assertEquals("€ 2,757.00", testo(result, R.id.inps));
    assertEquals("€ 2,044.29", testo(result, R.id.detrazioni));
    ViewGroup grafico = result.findViewById(R.id.graph_container);
    assertTrue(grafico.getChildAt(0) instanceof GraphicalView);
    assertEquals(View.GONE, result.findViewById(R.id.adLayout).getVisibility());

    indietro(result);
  }

  @Test
  public void menuApreSchermateELink() throws Exception {
    activityResult result = calcola();

    assertEquals(activitySystem.class.getName(), menu(result, R.id.action_system).getComponent().getClassName());
    assertLink(R.string.market_applications, menu(result, R.id.action_applications));
  }
}
