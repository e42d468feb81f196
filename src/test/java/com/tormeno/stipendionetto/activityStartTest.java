/*
 * Tests the launcher screen against the local server that provaApp starts. The configuration the
 * screen fetches is saved in the "Login" preferences. The privacy checkbox gates both buttons and
 * is saved in the same preferences. A stopped server or a malformed reply leaves the waiting view
 * up and shows an error toast. The buttons and links open their screens, and back has to be
 * pressed twice within five seconds to leave.
 */
package com.tormeno.stipendionetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.tormeno.stipendionetto.activity.activityAssegnoUnico;
import com.tormeno.stipendionetto.activity.activityMain;
import com.tormeno.stipendionetto.activity.activityStart;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.serverStipendio;

public class activityStartTest extends provaApp {

  /**
   * The same "Login" preferences file the app writes; Robolectric gives each test a new
   * application, so values do not carry over between tests.
   */
  private static SharedPreferences login() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
  }

  @Test
  public void avvioScaricaLaConfigurazioneEChiedeIlConsenso() throws Exception {
    activityStart start = avviaApp();

    // The server builds "link--referrer" from the request's Host header, and the app splits it at
    // "--", so localhost:8089 gives these two values.
    assertEquals("http://localhost:8089/calcolo", login().getString("urlLink", ""));
    assertEquals("http://localhost:8089/", login().getString("urlReferrer", ""));
    // Without saved consent, the box starts unchecked, both buttons are disabled and the privacy
    // layout has an animation set.
    assertFalse(((CheckBox) start.findViewById(R.id.privacyCheckbox)).isChecked());
    assertFalse(start.findViewById(R.id.buttonStipendio).isEnabled());
    assertFalse(start.findViewById(R.id.buttonAssegno).isEnabled());
    assertNotNull(start.findViewById(R.id.privacy_layout).getAnimation());
  }

  @Test
  public void consensoSalvatoAbilitaIPulsanti() throws Exception {
    // commit writes synchronously, unlike apply, so the value is there before the activity reads
    // it.
    login().edit().putBoolean("privacy", true).commit();
    activityStart start = avviaApp();

    assertTrue(((CheckBox) start.findViewById(R.id.privacyCheckbox)).isChecked());
    assertTrue(start.findViewById(R.id.buttonStipendio).isEnabled());
    assertTrue(start.findViewById(R.id.buttonAssegno).isEnabled());
    assertNull(start.findViewById(R.id.privacy_layout).getAnimation());
  }

  @Test
  public void serverSpentoMostraErrore() throws Exception {
    // The server is stopped before the activity is built, so the configuration request itself
    // fails. buildActivity is used directly because avviaApp would hit its timeout waiting for the
    // waiting view to hide.
    server.stop(0);
    activityStart start = Robolectric.buildActivity(activityStart.class).setup().get();

    attendi(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Si è verificato un errore. Riprova!", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, start.findViewById(R.id.waiting).getVisibility());
    assertFalse(start.findViewById(R.id.buttonStipendio).isEnabled());
  }

  @Test
  public void rispostaSenzaSeparatoreMostraErrore() throws Exception {
    // The reply has no "--" separator, so it cannot be split into link and referrer: nothing is
    // saved, and the same error toast appears.
    server.removeContext("/getConfig");
    server.createContext("/getConfig", ex -> serverStipendio.rispondi(ex, 200, "Pagina di errore"));
    activityStart start = Robolectric.buildActivity(activityStart.class).setup().get();

    attendi(() -> ShadowToast.getLatestToast() != null);
    assertEquals("Si è verificato un errore. Riprova!", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, start.findViewById(R.id.waiting).getVisibility());
    assertEquals("", login().getString("urlLink", ""));
  }

  @Test
  public void ilConsensoAbilitaISalvaERevoca() throws Exception {
    activityStart start = avviaApp();
    View privacyCheckbox = start.findViewById(R.id.privacyCheckbox);

    // Each click toggles consent: the first enables both buttons and saves true, the second
    // disables them, saves false and sets an animation on the privacy layout.
    privacyCheckbox.performClick();
    assertTrue(start.findViewById(R.id.buttonStipendio).isEnabled());
    assertTrue(start.findViewById(R.id.buttonAssegno).isEnabled());
    // The default given to getBoolean is the opposite of the expected value, so each check passes
    // only if the click really wrote the preference.
    assertTrue(login().getBoolean("privacy", false));

    privacyCheckbox.performClick();
    assertFalse(start.findViewById(R.id.buttonStipendio).isEnabled());
    assertFalse(start.findViewById(R.id.buttonAssegno).isEnabled());
    assertFalse(login().getBoolean("privacy", true));
    assertNotNull(start.findViewById(R.id.privacy_layout).getAnimation());
  }

  @Test
  public void pulsantiELinkApronoLeSchermate() throws Exception {
    activityStart start = avviaApp();
    // Consent comes first, since the buttons stay disabled without it.
    start.findViewById(R.id.privacyCheckbox).performClick();

    // prossima takes each started intent off the queue, so every check reads the one that the
    // click just made.
    start.findViewById(R.id.buttonStipendio).performClick();
    assertEquals(activityMain.class.getName(), prossima(start).getComponent().getClassName());
    start.findViewById(R.id.buttonAssegno).performClick();
    assertEquals(activityAssegnoUnico.class.getName(), prossima(start).getComponent().getClassName());
    start.findViewById(R.id.relativeTerms).performClick();
    assertLink(R.string.app_privacy, prossima(start));
    start.findViewById(R.id.copyright).performClick();
    assertLink(R.string.app_home, prossima(start));
  }

  @Test
  public void indietroDueVolteEntroCinqueSecondiChiude() throws Exception {
    activityStart start = avviaApp();

    start.onBackPressed();
    assertEquals("Clicca ancora Indietro per uscire", ShadowToast.getTextOfLatestToast());
    assertFalse(start.isFinishing());

    // Moving the looper clock 5,001 ms forward lets the first press expire, so this press counts
    // as a new first one and only the next press finishes the screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5001));
    start.onBackPressed();
    assertFalse(start.isFinishing());

    start.onBackPressed();
    assertTrue(start.isFinishing());
  }
}
