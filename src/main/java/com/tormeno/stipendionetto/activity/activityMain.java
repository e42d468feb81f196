/*
 * Collects the inputs of a net-salary calculation, sends them to a server and opens the result
 * screen with the reply. onCreate binds the form and loads the region list from a JSON asset into
 * the spinner. A valid press of the calculate button fills two shared maps: dataPassing with the
 * request parameters and dataResult with the same inputs under plain keys. The background task
 * posts dataPassing and, on a JSON reply, adds the computed amounts to dataResult.
 * showInterstitial then shows a loaded interstitial ad, if there is one, before goToNextLevel
 * passes dataResult to activityResult.
 */
package com.tormeno.stipendionetto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tormeno.stipendionetto.R;
import com.tormeno.stipendionetto.async.AsyncTask;
import com.tormeno.stipendionetto.functions.link;
import com.tormeno.stipendionetto.service.serviceBanner;
import com.tormeno.stipendionetto.service.serviceJsoup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activityMain extends AppCompatActivity {
	private final Context mContext = this;
	/**
	 * Runs parallel to the spinner entries: index i holds the key and label of spinner position i,
	 * and index 0 is the "Seleziona" placeholder with key "0".
	 */
	private ArrayList<HashMap<String, String>> mapRegioni;
	/**
	 * Rewritten on each valid button press and read by calcolaValue when it posts; keys repeat
	 * across presses, so old values are overwritten rather than piled up.
	 */
	private final Map<String, String> dataPassing = new HashMap<String, String>();
	/**
	 * Holds the inputs plus, after a good reply, the server's amounts; the map itself is what
	 * goToNextLevel puts into the Intent.
	 */
	private final HashMap<String, String> dataResult = new HashMap<String, String>();

	// Layer
	private NestedScrollView nestedScrollView;

	// Error
	private TextView msgError;

	// Informazioni
	private EditText stipendio_lordo;
	private EditText num_mensilita;
	private RadioGroup apprendistato;
	private RadioGroup tempo_indeterminato;
	private EditText giorni_dipendente;
	private Spinner spinnerRegioni;

	// Detrazione
	private EditText num_figli;
	private RadioGroup figli_percentuale;
	private RadioGroup coniuge_a_carico;
	private EditText num_famigliari;
	private RadioGroup bonus_fiscale;

	// Button
	private Button buttonCalcola;

	/**
	 * Null until a load succeeds, and set back to null when a load fails or once the ad has been
	 * shown.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_main);

		serviceBanner.getBannerAd(mContext);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));
		getSupportActionBar().setSubtitle("Calcolo Stipendio Netto");
		toolbar.setNavigationOnClickListener(v -> { });

		nestedScrollView = findViewById(R.id.nestedScrollView);
		msgError = findViewById(R.id.msgError);

		stipendio_lordo = findViewById(R.id.stipendio_lordo);
		num_mensilita = findViewById(R.id.num_mensilita);
		apprendistato = findViewById(R.id.apprendistato);
		tempo_indeterminato = findViewById(R.id.tempo_indeterminato);
		giorni_dipendente = findViewById(R.id.giorni_dipendente);
		// The field becomes editable only when the tempo_indeterminato answer is "No" (see its
		// listener below).
		giorni_dipendente.setEnabled(false);
		spinnerRegioni = findViewById(R.id.regione);
		num_figli = findViewById(R.id.num_figli);
		figli_percentuale = findViewById(R.id.figli_percentuale);
		// Turned on by the num_figli watcher when the child count is above zero.
		figli_percentuale.setEnabled(false);

		coniuge_a_carico = findViewById(R.id.coniuge_a_carico);
		num_famigliari = findViewById(R.id.num_famigliari);
		bonus_fiscale = findViewById(R.id.bonus_fiscale);

		buttonCalcola = findViewById(R.id.buttonCalcola);
		buttonCalcola.setEnabled(false);

		// Must run after buttonCalcola is bound, because loadInterstitial ends by enabling it;
		// loadRegioni likewise needs spinnerRegioni bound first.
		loadInterstitial();
		loadRegioni();

		spinnerRegioni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) { }
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		tempo_indeterminato.setOnCheckedChangeListener((group, checked) -> {
			RadioButton radioButton = group.findViewById(checked);

			if(radioButton.isChecked()) {
				// The choice is made on the button label: "No" frees the days field, and any other
				// label locks it at "365", so verify always finds a positive day count.
				if(radioButton.getText().equals("No")) {
					giorni_dipendente.setEnabled(true);
				} else {
					giorni_dipendente.setEnabled(false);
					giorni_dipendente.setText("365");
				}
			}
		});

		num_figli.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				// "2" enables the percentage group, while "0" or an empty field disables it.
				if(s!=null && !s.toString().equals("") && Integer.parseInt(s.toString()) > 0) {
					figli_percentuale.setEnabled(true);
				} else {
					figli_percentuale.setEnabled(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){}
		});

		buttonCalcola.setOnClickListener(v -> {
			msgError.setVisibility(View.GONE);
			msgError.setText("");

			// verify stops at the first missing field and shows its message; it also writes "0"
			// into empty child and family fields before the values are read below.
			if(verify()) {
				String stipendio_lordo_value = stipendio_lordo.getText().toString();
				String num_mensilita_value = num_mensilita.getText().toString();

				int tempo_indeterminato_id = tempo_indeterminato.getCheckedRadioButtonId();
				RadioButton rb_tempo_indeterminato = tempo_indeterminato.findViewById(tempo_indeterminato_id);
				String text_tempo_indeterminato = rb_tempo_indeterminato.getText().toString();

				// Only the exact label "Si" gives 1; every other label gives 0. The same mapping
				// is used for apprendistato, coniuge_a_carico and bonus_fiscale.
				int tempo_indeterminato_value = (text_tempo_indeterminato.equals("Si"))? 1 : 0;

				int apprendistato_id = apprendistato.getCheckedRadioButtonId();
				RadioButton rb_apprendistato = apprendistato.findViewById(apprendistato_id);
				String text_apprendistato = rb_apprendistato.getText().toString();

				int apprendistato_value = (text_apprendistato.equals("Si"))? 1 : 0;

				String giorni_dipendente_value = giorni_dipendente.getText().toString();

				// The spinner position indexes mapRegioni directly; position 0 never gets here
				// because verify rejects it.
				String regione_value = mapRegioni.get(spinnerRegioni.getSelectedItemPosition()).get("key");
				String num_figli_value = num_figli.getText().toString();

				int figli_percentuale_id = figli_percentuale.getCheckedRadioButtonId();
				RadioButton rb_figli_percentuale = figli_percentuale.findViewById(figli_percentuale_id);
				String text_figli_percentuale = rb_figli_percentuale.getText().toString();
				System.out.println("textfigli_percentuale: " + text_figli_percentuale);

				// The label "100%" gives 100; any other label gives 50.
				int figli_percentuale_value = (text_figli_percentuale.equals("100%"))? 100 : 50;
				System.out.println("value_figli_percentuale: " + figli_percentuale_value);

				int coniuge_a_carico_id = coniuge_a_carico.getCheckedRadioButtonId();
				RadioButton rb_coniuge_a_carico = coniuge_a_carico.findViewById(coniuge_a_carico_id);
				String text_coniuge_a_carico = rb_coniuge_a_carico.getText().toString();

				int coniuge_a_carico_value = (text_coniuge_a_carico.equals("Si"))? 1 : 0;

				String num_famigliari_value = num_famigliari.getText().toString();

				int bonus_fiscale_id = bonus_fiscale.getCheckedRadioButtonId();
				RadioButton rb_bonus_fiscale = bonus_fiscale.findViewById(bonus_fiscale_id);
				String text_bonus_fiscale = rb_bonus_fiscale.getText().toString();

				int bonus_fiscale_value = (text_bonus_fiscale.equals("Si"))? 1 : 0;

				// The bracketed names are the keys the request sends, while dataResult below holds
				// the same values under plain names for the result screen.
				dataPassing.put("params[stipendio_lordo]", stipendio_lordo_value);
				dataPassing.put("params[num_mensilita]", num_mensilita_value);
				dataPassing.put("params[apprendistato]", String.valueOf(apprendistato_value));
				dataPassing.put("params[tempo_indeterminato]", String.valueOf(tempo_indeterminato_value));
				dataPassing.put("params[giorni_dipendente]", giorni_dipendente_value);
				dataPassing.put("params[regione]", regione_value);
				dataPassing.put("params[num_figli]", num_figli_value);
				dataPassing.put("params[figli_percentuale]", String.valueOf(figli_percentuale_value));
				dataPassing.put("params[coniuge_a_carico]", String.valueOf(coniuge_a_carico_value));
				dataPassing.put("params[num_famigliari]", num_famigliari_value);
				dataPassing.put("params[bonus_fiscale]", String.valueOf(bonus_fiscale_value));
				System.out.println("dataPassing: " + dataPassing);
				System.out.println("params[figli_percentuale]: " + String.valueOf(figli_percentuale_value));

				dataResult.put("stipendio_lordo", stipendio_lordo_value);
				dataResult.put("num_mensilita", num_mensilita_value);
				dataResult.put("apprendistato", String.valueOf(apprendistato_value));
				dataResult.put("tempo_indeterminato", String.valueOf(tempo_indeterminato_value));
				dataResult.put("giorni_dipendente", giorni_dipendente_value);
				dataResult.put("regione", regione_value);
				dataResult.put("num_figli", num_figli_value);
				dataResult.put("figli_percentuale", String.valueOf(figli_percentuale_value));
				dataResult.put("coniuge_a_carico", String.valueOf(coniuge_a_carico_value));
				dataResult.put("num_famigliari", num_famigliari_value);
				dataResult.put("bonus_fiscale", String.valueOf(bonus_fiscale_value));

				// Off until the reply arrives, so that dataPassing isn't rewritten while it is sent.
				buttonCalcola.setEnabled(false);
				// The string array is not read by doInBackground, which takes its input from
				// dataPassing.
				new calcolaValue().execute(new String[]{""});
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;

		switch (item.getItemId()) {
			case R.id.action_assegno:
				intent = new Intent(mContext, activityAssegnoUnico.class);
				mContext.startActivity(intent);
				return true;
			case R.id.action_stipendio:
				// Starts a new instance of this activity on top of the current one rather than
				// reusing it.
				intent = new Intent(mContext, activityMain.class);
				mContext.startActivity(intent);
				return true;
			case R.id.action_information:
				intent = new Intent(mContext, activityInformation.class);
				mContext.startActivity(intent);
				return true;
			case R.id.action_applications:
				link.openWebLink(mContext, getString(R.string.market_applications), false);
				return true;
			case R.id.action_system:
				intent = new Intent(mContext, activitySystem.class);
				mContext.startActivity(intent);
				return true;
			case R.id.action_review:
				link.openWebLink(mContext, getString(R.string.app_home_market), false);
				return true;
			case R.id.action_privacy:
				link.openWebLink(mContext, getString(R.string.app_privacy), false);
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The load is asynchronous: mInterstitialAd is set later by the callback, and a failed load
	 * leaves it null.
	 */
	private  void loadInterstitial() {
		String interstitialId = "ca-app-pub-0000000000000000/0000000000";
		InterstitialAd.load(this, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				mInterstitialAd = interstitialAd;
			}
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				mInterstitialAd = null;
			}
		});
		// Runs right after the load request is issued, so the button is enabled without waiting
		// for the ad.
		buttonCalcola.setEnabled(true);
	}

	/**
	 * Either way, goToNextLevel runs once: after the ad is dismissed, after it fails to show, or
	 * straight away when no ad is loaded.
	 */
	private void showInterstitial(HashMap<String, String> response){
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
			mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					// loadInterstitial ends by enabling the button again, so it is enabled again
					// by the time this callback returns.
					buttonCalcola.setEnabled(false);
					loadInterstitial();
					goToNextLevel(response);
				}
				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					goToNextLevel(response);
				}
				@Override
				public void onAdShowedFullScreenContent() {
					// Clearing the reference stops the same ad from being shown on the next press;
					// a fresh one is requested when this one is dismissed.
					mInterstitialAd = null;
				}
			});
		} else {
			goToNextLevel(response);
		}
	}

	/**
	 * Checks the fields in order: salary, number of monthly payments, days, then region. The
	 * salary, payment-count and day fields must hold an integer greater than zero.
	 */
	private boolean verify() {
		if(stipendio_lordo.getText().toString() == null || stipendio_lordo.getText().toString().equals("") || (Integer.parseInt(stipendio_lordo.getText().toString()) <= 0)) {
			msgError.setText("Devi indicare lo Stipendio lordo annuale");
			msgError.setVisibility(View.VISIBLE);
			nestedScrollView.scrollTo(0, 0);
			return false;
		}else if(num_mensilita.getText().toString() == null || num_mensilita.getText().toString().equals("") || (Integer.parseInt(num_mensilita.getText().toString()) <= 0)) {
			msgError.setText("Devi indicare il Numero di mensilità");
			msgError.setVisibility(View.VISIBLE);
			nestedScrollView.scrollTo(0, 0);
			return false;
		}else if(giorni_dipendente.getText().toString() == null || giorni_dipendente.getText().toString().equals("") || (Integer.parseInt(giorni_dipendente.getText().toString()) <= 0)) {
			msgError.setText("Devi indicare i Giorni di lavoro");
			msgError.setVisibility(View.VISIBLE);
			nestedScrollView.scrollTo(0, 0);
			return false;
		}else if(spinnerRegioni.getSelectedItemPosition() == 0) {
			msgError.setText("Devi selezionare la Regione di residenza");
			msgError.setVisibility(View.VISIBLE);
			nestedScrollView.scrollTo(0, 0);
			return false;
		} else {
			// Filling "0" lets the request carry a number instead of an empty string; setting it
			// also fires the num_figli watcher, which disables the percentage group.
			if(num_figli.getText().toString() == null || num_figli.getText().toString().equals("")) {
				num_figli.setText("0");
			}

			if(num_famigliari.getText().toString() == null || num_famigliari.getText().toString().equals("")) {
				num_famigliari.setText("0");
			}
		}

		return true;
	}

	/**
	 * response is the dataResult field, sent as a serializable HashMap extra under the key
	 * "dataResult".
	 */
	private void goToNextLevel(HashMap<String, String> response) {
		Intent intent = new Intent(mContext, activityResult.class);
		intent.putExtra("dataResult", response);
		mContext.startActivity(intent);
	}

	/** Reads an asset file into a string. */
	public String loadJSON(String jsonFile) {
		// Sizes the buffer from available() and fills it with one read, then decodes the bytes
		// with the platform default charset; it returns null if the asset cannot be opened or
		// read.
		try {
			InputStream is = getAssets().open(jsonFile);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			return new String(buffer);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/** Loads the regions into the spinner. */
	public void loadRegioni() {
		// If the JSON cannot be parsed before the array is resized, the spinner keeps only this
		// placeholder entry.
		String[] stringArray = new String[]{"Seleziona"};
		HashMap<String, String> mapRegione = new HashMap<String, String>();
		mapRegione.put("key", "0");
		mapRegione.put("value", "Seleziona");
		mapRegioni = new ArrayList<HashMap<String, String>>();
		mapRegioni.add(0, mapRegione);

		try {
			JSONObject obj = new JSONObject(loadJSON("regioni.json"));
			JSONArray mJsonArray = obj.getJSONArray("regione");

			// One slot more than the JSON entries, because slot 0 is the placeholder, so JSON
			// entry i lands at spinner position i+1.
			stringArray = new String[mJsonArray.length()+1];
			stringArray[0] = "Seleziona";

			for (int i = 0; i < mJsonArray.length(); i++) {
				HashMap<String, String> mapElement = new HashMap<String, String>();
				JSONObject jsonObject = mJsonArray.getJSONObject(i);

				mapElement.put("key", jsonObject.getString("key"));
				mapElement.put("value", jsonObject.getString("value"));

				mapRegioni.add(i+1, mapElement);
				// Only the shown label is tidied: "a   b" becomes "a b", while mapRegioni keeps
				// the value as read.
				stringArray[i+1] = jsonObject.getString("value").replaceAll( "\\s{2,}", " ");
			}
		} catch (JSONException e) { }

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, stringArray);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		spinnerRegioni.setAdapter(arrayAdapter);
	}

	// Start HTTP Client Connection and get Async response from server
	private class calcolaValue extends AsyncTask<String[], String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Ignores its arguments; it posts dataPassing with the user agent from resources and
		 * returns the service's reply as a string.
		 */
		@Override
		protected String doInBackground(String[] params) {
			return serviceJsoup.postSubmit(mContext, mContext.getString(R.string.user_agent), dataPassing);
		}

		@Override
		protected void onBackgroundError(Exception e) {
			buttonCalcola.setEnabled(true);
			Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onPostExecute(String response) {
			// The button comes back on before the reply is examined, so the user can retry after
			// any outcome.
			buttonCalcola.setEnabled(true);
			// These fixed strings and an empty reply are treated as failures and only show a
			// toast; any other reply is parsed as JSON.
			switch (response) {
				case "SocketTimeoutException":
				case "IOException":
				case "Exception":
				case "notFound":
				case "noResponse": {
					Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
					break;
				}
				default: {
					if(!response.equals("")) {
						try {
							JSONObject root = new JSONObject(response);

							// optString yields an empty string for a key missing from the reply,
							// so dataResult always gets all eight entries.
							dataResult.put("detrazioni", root.optString("detrazioni"));
							dataResult.put("inps", root.optString("inps"));
							dataResult.put("irpef", root.optString("irpef"));
							dataResult.put("irpef_lorda", root.optString("irpef_lorda"));
							dataResult.put("stipendio_netto", root.optString("stipendio_netto"));
							dataResult.put("stipendio_netto_formatted", root.optString("stipendio_netto_formatted"));
							dataResult.put("stipendio_netto_mensile", root.optString("stipendio_netto_mensile"));
							dataResult.put("stipendio_netto_mensile_formatted", root.optString("stipendio_netto_mensile_formatted"));

							// The result screen is opened only from here, through
							// showInterstitial, after a reply has parsed as JSON.
							showInterstitial(dataResult);
						} catch (JSONException e) {
							Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, "Si è verificato un errore. Riprova!", Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		}
	}
}
