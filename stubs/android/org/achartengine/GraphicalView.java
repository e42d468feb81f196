// Stand-in for AChartEngine, which is not served here: just the pie chart that the app draws.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Draws the series as a pie, from the top clockwise, each slice's label beside it; no legend, as the app turns it off. */
public class GraphicalView extends View {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub's view is built straight from the series and renderer, unlike AChartEngine's,
     * whose view takes a chart object and also handles touch for pan and zoom; here it only draws.
     */
    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = renderer.getLabelsTextSize();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - 2 * textSize;
        if (radius <= 0) {
            return;
        }
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += series.getValue(i);
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90;
        for (int i = 0; i < series.getItemCount(); i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(series.getCategory(i), cx + (float) Math.cos(middle) * (radius + textSize),
                    cy + (float) Math.sin(middle) * (radius + textSize) + textSize / 3, paint);
            start += sweep;
        }
    }
}
