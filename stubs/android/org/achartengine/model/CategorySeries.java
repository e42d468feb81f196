// Stand-in for AChartEngine, which is not served here: just the pie chart that the app draws.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Named values, one a slice. */
public class CategorySeries {
    private final List<String> categories = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    /** The title is not drawn. */
    public CategorySeries(String title) { }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
