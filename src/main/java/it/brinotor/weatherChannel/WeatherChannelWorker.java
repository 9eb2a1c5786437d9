/*
 * Switches the weather screens shown in one container through fragmentManager, and fragmentManager
 * and fragmentContainerId must be set before any call. Each show method builds a fresh fragment,
 * packs its arguments into a Bundle and hands it to showFragment. showFragment then replaces the
 * container's content under the given tag.
 */
package it.brinotor.weatherChannel;

import android.graphics.PointF;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class WeatherChannelWorker {
    public FragmentManager fragmentManager;
    public int fragmentContainerId;

    public enum WeatherFragmentsEnum {
        WEATHER_CURRENT_TIDE_FRAGMENT(0),
        WEATHER_MAIN_FRAGMENT(1),
        WEATHER_FAVOURITE_FRAGMENT(2),;

        int index;

        WeatherFragmentsEnum(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Reads what the container holds now; a transaction committed just before may not have run
     * yet, since commit only schedules it.
     */
    public Fragment findCurrentFragment() {
        return fragmentManager.findFragmentById(fragmentContainerId);
    }

    public void showFragment(WeatherChannelFragment nextFragment, String tag) {
        if(nextFragment != null) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(fragmentContainerId, nextFragment, tag);
            ft.commit();
        } else {
            final Fragment fragment = findCurrentFragment();
            if (fragment != null) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
        }
    }

    public void showMainFragment(boolean restoreLastPageByBackButton){
        WeatherMainFragment fragment = new WeatherMainFragment();
        if(restoreLastPageByBackButton) {
            // A new fragment has no arguments yet, so a Bundle is created. The flag is only added
            // when true, and otherwise the fragment gets no arguments.
            Bundle args = fragment.getArguments();
            if(args == null) args = new Bundle();
            args.putBoolean("restore_last_page", true);
            fragment.setArguments(args);
        }
        showFragment(fragment, "TAG_WEATHER_MAIN_FRAGMENT");
    }

    public void showTideAndCurrentFragment(int selected, PointF centerPoint) {
        WeatherTideAndCurrentFragment f = new WeatherTideAndCurrentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CATEGORY", selected);
        bundle.putParcelable("KEY_SCREEN_CENTER", centerPoint);
        f.setArguments(bundle);
        showFragment(f, "TAG_WEATHER_CURRENT_TIDE_FRAGMENT");
    }


}
