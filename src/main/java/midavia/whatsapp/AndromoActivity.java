package midavia.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens. onCreate lets the screen set its own content, shows the action
 * bar when the screen wants one, and offers Up to the first of its parent classes when that parent
 * is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses build their views here, so PhotoPager's pager exists once super.onCreate
        // returns.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the screen neither hides a bar nor offers Up.
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /** The hook for ads that load after the screen; the ad slots are filled by the screens. */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up uses only the first name in getParentClassNamesArray, so that array must not be empty
        // while Up is offered.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent up = new Intent();
            up.setClassName(this, getParentClassNamesArray()[0]);
            // CLEAR_TOP returns to the parent already in the task instead of stacking a new one;
            // finish() then removes this screen as well.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.start(this, up);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class ThemeHelper {
        /** Whether the activity's theme is the style of that name. */
        boolean isTheme(Activity activity, String themeName) {
            int themeResId = ThemeResolver.resolve(activity);
            // 0 means the manifest gives no theme, and getResourceEntryName cannot resolve it.
            return themeResId != 0 && themeName.equals(activity.getResources().getResourceEntryName(themeResId));
        }
    }
}
