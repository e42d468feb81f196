package com.tormeno.stipendionetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;
import com.tormeno.stipendionetto.activity.activityMain;
import com.tormeno.stipendionetto.activity.activityStart;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.serverStipendio;

/** Starts the stand-in server on app_getConfig's port and the app from its launcher, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class provaApp {
  protected HttpServer server;

  @Before
  public void avviaServer() throws IOException {
    server = serverStipendio.avvia(8089);
  }

  @After
  public void fermaServer() {
    server.stop(0);
  }

  /** Runs the main looper until the condition holds, as the background requests answer. */
  protected static void attendi(BooleanSupplier condizione) throws InterruptedException {
    long fine = System.currentTimeMillis() + 15000;
    while (!condizione.getAsBoolean()) {
      assertTrue("tempo scaduto", System.currentTimeMillis() < fine);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** Opens the activity that the intent names. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T apri(Intent intent) throws ClassNotFoundException {
    Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(classe, intent).setup().get();
  }

  protected static Intent prossima(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The launcher activity of the manifest, once it has fetched the config. */
  protected static activityStart avviaApp() throws Exception {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.tormeno.stipendionetto");
    activityStart start = apri(launcher);
    attendi(() -> start.findViewById(R.id.waiting).getVisibility() == View.INVISIBLE);
    return start;
  }

  /** From the start screen: consent, then the salary screen. */
  protected static activityMain apriCalcolo() throws Exception {
    activityStart start = avviaApp();
    start.findViewById(R.id.privacyCheckbox).performClick();
    start.findViewById(R.id.buttonStipendio).performClick();
    return apri(prossima(start));
  }

  /** Chooses a menu item as the toolbar's menu does. */
  protected static Intent menu(Activity activity, int id) throws InterruptedException {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    attendi(() -> toolbar.getMenu().findItem(id) != null);
    assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    return prossima(activity);
  }

  /** The toolbar's back arrow: its navigation button. */
  protected static void indietro(Activity activity) {
    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    assertTrue(activity.isFinishing());
  }

  protected static void assertLink(int stringa, Intent intent) {
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(RuntimeEnvironment.getApplication().getString(stringa), intent.getDataString());
  }

  protected static String testo(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
