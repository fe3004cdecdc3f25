// Stand-in for the Android support library's GridLayoutManager (not served by any registry
// here): a vertical grid of spanCount equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getSpans() {
        return spanCount;
    }
}
