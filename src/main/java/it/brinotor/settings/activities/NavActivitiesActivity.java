/*
 * Shows a settings screen whose single fragment sits in a container sized from the display.
 * onCreate must set the layout before sizing, since the sizing step looks up the container view in
 * that layout. The fragment is then added with arguments built from false and this activity's TAG.
 */
package it.brinotor.settings.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.resources.R;

public class NavActivitiesActivity extends CoreActivity
{
    /**
     * Used both as an argument to the fragment and as its transaction tag.
     */
    public static final String TAG = NavActivitiesActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        calculateTranslucentWindowSize();
        startNavActivitiesFragment();
    }

    private void startNavActivitiesFragment()
    {
        NavActivitiesFragment fragment = new NavActivitiesFragment();
        Bundle args = NavActivitiesFragment.buildArgs(false, TAG);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.activities_activity_fragment_container, fragment, TAG).commit();
    }

    private void calculateTranslucentWindowSize()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // Fills metrics with the display's width and height in pixels.
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int padding_width = getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_width);
        int padding_height = getResources().getDimensionPixelSize(R.dimen.translucent_activity_padding_height);

        // Padding is removed from both edges, so each side loses it twice.
        width = width - padding_width * 2;
        height = height - padding_height * 2;

        int min_width = getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_width);
        int min_height = getResources().getDimensionPixelSize(R.dimen.translucent_activity_min_height);

        // The "min" dimensions act as upper limits: with a 1080 px width, 40 px padding and a 600
        // px min_width, width becomes 1000 and then 600.
        if(width > min_width)
        {
            width = min_width;
        }
        if(height > min_height)
        {
            height = min_height;
        }
        View root = findViewById(R.id.activities_activity_fragment_container);
        // The container's existing layout params are changed, then set again so the new size takes
        // effect.
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.width = width;
        params.height = height;
        root.setLayoutParams(params);
    }
}
