// Stand-in for the Android support library's LinearLayoutManager (not served by any registry
// here): a vertical list, one item a row.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    @Override
    int getSpans() {
        return 1;
    }
}
