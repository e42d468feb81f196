/*
 * Shows the result of a salary calculation. onCreate reads a map of string amounts from the
 * launching Intent's "dataResult" extra and shows six of them as euro text. It also computes the
 * net, IRPEF and INPS shares of gross pay as percentages and stores them in fields. initData then
 * turns those three values into a pie chart series, and drawChart attaches the chart view to the
 * layout. The options menu opens other screens or web links.
 */
package com.tormeno.stipendionetto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormeno.stipendionetto.R;
import com.tormeno.stipendionetto.functions.link;
import com.tormeno.stipendionetto.service.serviceBanner;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Objects;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class activityResult  extends AppCompatActivity {

  private final Context mContext = this;

  private GraphicalView mGraphView;
  private double perc_stipendio_netto, perc_irpef, perc_inps;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_result);

    // banner
    serviceBanner.getBannerAd(mContext);

    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    // requireNonNull throws if there is no action bar; setSupportActionBar above installs the
    // toolbar as one, and the unchecked call on the next line relies on that.
    Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.app_name));
    getSupportActionBar().setSubtitle("Risultato Calcolo");
    toolbar.setNavigationOnClickListener(v -> super.onBackPressed());

    // dati del calcolo
    Intent intent = getIntent();
    // Unchecked cast: the extra must be a HashMap of String to String. Every key read below must
    // hold numeric text, since Double.parseDouble throws on null or non-numeric input.
    HashMap<String, String> dataResult = (HashMap<String, String>) intent.getSerializableExtra("dataResult");

    ((TextView) findViewById(R.id.netto_mensile)).setText(String.format("\u20AC %s", currencyFormat(dataResult.get("stipendio_netto_mensile"))));
    ((TextView) findViewById(R.id.netto_annuale)).setText(String.format("\u20AC %s NETTI ANNUALI", currencyFormat(dataResult.get("stipendio_netto"))));

    ((TextView) findViewById(R.id.stipendio_lordo)).setText(String.format("\u20AC %s", currencyFormat(dataResult.get("stipendio_lordo"))));
    ((TextView) findViewById(R.id.irpef_lorda)).setText(String.format("\u20AC %s", currencyFormat(dataResult.get("irpef_lorda"))));
    ((TextView) findViewById(R.id.inps)).setText(String.format("\u20AC %s", currencyFormat(dataResult.get("inps"))));
    ((TextView) findViewById(R.id.detrazioni)).setText(String.format("\u20AC %s", currencyFormat(dataResult.get("detrazioni"))));

    double stipendio_lordo = Double.parseDouble(dataResult.get("stipendio_lordo"));
    double stipendio_netto = Double.parseDouble(dataResult.get("stipendio_netto"));
    // The chart uses the "irpef" entry, which is a different key from the "irpef_lorda" value
    // shown as text above.
    double irpef = Double.parseDouble(dataResult.get("irpef"));
    double inps = Double.parseDouble(dataResult.get("inps"));

    // Each share is the part divided by gross, times 100: gross 30000 and net 21000 give 70.0.
    // Gross must be nonzero for the results to be finite.
    perc_stipendio_netto = stipendio_netto / stipendio_lordo * 100;
    perc_irpef = irpef / stipendio_lordo * 100;
    perc_inps = inps / stipendio_lordo * 100;

    initData();
  }

  private void initData() {

    // attributi
    String[] label = new String[]{"NETTO","IRPEF","INPS"};
    // label, value and color are parallel arrays, where index i names, sizes and colors one slice,
    // so they must keep the same length and order.
    double[] value = new double[]{ perc_stipendio_netto, perc_irpef, perc_inps };
    String[] color = new String[]{"#428bca", "#000000", "#C00000"};

    CategorySeries categorySeries = new CategorySeries("Stipendio Netto");

    for (int i = 0; i < label.length; i++) {
      categorySeries.add(label[i], value[i]);
    }
    DefaultRenderer defaultRenderer = new DefaultRenderer();

    // Renderers are added in series order, so the first color paints NETTO, the second IRPEF and
    // the third INPS.
    for (String aColor : color) {
      SimpleSeriesRenderer simpleSeriesRenderer = new SimpleSeriesRenderer();
      simpleSeriesRenderer.setColor(Color.parseColor(aColor));
      defaultRenderer.addSeriesRenderer(simpleSeriesRenderer);
    }

    defaultRenderer.setLabelsTextSize(40);
    defaultRenderer.setLabelsColor(Color.BLACK);
    defaultRenderer.setShowLegend(false);

    drawChart(categorySeries, defaultRenderer);
  }

  // ricostruzione grafico
  private void drawChart(CategorySeries categorySeries, DefaultRenderer defaultRenderer) {
    // The chart view is created and added to the container only while mGraphView is null; any
    // later call just repaints it, so the container never gets a second chart.
    if (mGraphView == null) {
      mGraphView = ChartFactory.getPieChartView(this, categorySeries, defaultRenderer);
      final RelativeLayout graphContainer = findViewById(R.id.graph_container);
      graphContainer.addView(mGraphView);
    } else {
      mGraphView.repaint();
    }
  }

  /*
   * menu
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }


  @Override public boolean onOptionsItemSelected(MenuItem item) {

    Intent intent;

    // Each handled item starts an activity or opens a link from a string resource and returns
    // true; unknown ids go to the superclass.
    switch (item.getItemId()) {
      case R.id.action_stipendio:
        intent = new Intent(mContext, activityMain.class);
        mContext.startActivity(intent);
        return true;

      case R.id.action_assegno:
        intent = new Intent(mContext, activityAssegnoUnico.class);
        mContext.startActivity(intent);
        return true;

      case R.id.action_information:
        intent = new Intent(mContext, activityInformation.class);
        mContext.startActivity(intent);
        return true;

      case R.id.action_system:
        intent = new Intent(mContext, activitySystem.class);
        mContext.startActivity(intent);
        return true;

      case R.id.action_review:
        link.openWebLink(mContext, getString(R.string.app_home_market), false);
        return true;

      case R.id.action_applications:
        link.openWebLink(mContext, getString(R.string.market_applications), false);
        return true;

      case R.id.action_privacy:
        link.openWebLink(mContext, getString(R.string.app_privacy), false);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /*
   * gestione tasto back
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
  }


  public static String currencyFormat(String valore) {
    // Formats with grouped thousands and exactly two decimals, using the default locale's symbols:
    // "1234.5" becomes 1,234.50 in an English locale. Null or non-numeric text throws.
    return new DecimalFormat("###,###,##0.00").format(Double.parseDouble(valore));
  }

}
