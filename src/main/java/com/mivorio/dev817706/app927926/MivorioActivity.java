package com.mivorio.dev817706.app927926;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, the action bar (title and Up) and navigates
 * Up to the first parent screen named by getParentClassNamesArray.
 */
public abstract class MivorioActivity extends Activity {

    private boolean adLoadDone = false;

    protected abstract void setContentView();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses build their view here, before the action bar is set up.
        setContentView();

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A hidden action bar still gets the Up setting below.
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(final int titleId) {
        setTitle(titleId);
    }

    /**
     * Called once, when the screen first has the focus, so that the ad loads after the content.
     */
    public void onDelayedAdLoad() {
        // This flag is what stops later focus gains from loading again; an override that skips
        // super loads on every focus.
        adLoadDone = true;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !adLoadDone) {
            onDelayedAdLoad();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Without a parent, the item falls through to the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            final Intent intent = new Intent(this, ActivityHelper.findParent(this));
            // CLEAR_TOP returns to an existing parent instance instead of stacking a new one;
            // finish drops this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The class names of the screens that Up may lead to, the first one found is used. */
    public String[] getParentClassNamesArray() {
        // Subclasses override this to name their own parents; order matters, since the first
        // usable name wins.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return new ActivityHelper().checkParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public static class ActivityHelper {

        /**
         * True when the activity names a parent screen other than itself that exists, and, for
         * the "material" style, has an action bar to show Up in.
         */
        public boolean checkParentReachable(final Activity activity, final String style) {
            // Without an action bar there is nowhere to show Up in this style.
            if ("material".equals(style) && activity.getActionBar() == null) {
                return false;
            }
            return findParent(activity) != null;
        }

        /**
         * Tries the names in order, skipping unknown classes and the activity's own class; null
         * for activities outside MivorioActivity.
         */
        static Class<?> findParent(final Activity activity) {
            if (activity instanceof MivorioActivity) {
                for (String name : ((MivorioActivity) activity).getParentClassNamesArray()) {
                    try {
                        final Class<?> parent = Class.forName(name);
                        if (parent != activity.getClass()) {
                            return parent;
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
            return null;
        }
    }
}
