// Stand-in for AChartEngine, which is not served here: just the pie chart that the app draws.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The slices' colours, in series order, and how labels are drawn. */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** Renderer i colours slice i; with fewer renderers than slices they are used again in turn. */
    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index % renderers.size());
    }

    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    /** No legend is drawn here; the app only ever turns it off. */
    public void setShowLegend(boolean showLegend) { }
}
