/*
 * Drives a menu panel that slides in from the left over the map inside MainActivity. The base
 * class's startMenu pushes menu fragments on the activity's back stack and the index it returns
 * goes into backStackIndex; closing pops them together and resets AppState to the map with no menu
 * page. Opening and closing go through setMenuOpenedSafe, which moves to the main thread, updates
 * the collapse button, then tells the registered listeners, the tide-correction coordinator and
 * UVMiddleware. openTimeLineMenu snapshots the current menu state into savedState so that
 * restoreSavedState can bring it back afterwards.
 */
package it.brinotor.appmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import it.brinotor.MainActivity;
import it.brinotor.MainActivityViewModel;
import it.brinotor.BrinotorApplication;
import it.brinotor.application.AppState;
import it.brinotor.application.MainWindow;
import it.brinotor.application.MenuPage;
import it.brinotor.appmenu.api.AppMenuController;
import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.tidecorrection.TideCorrectionUICoordinator;
import it.brinotor.track.TimeLineTrackFragment;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ErrorLogger;

import uv.middleware.UVMiddleware;

public class LateralAppMenuController extends AppMenuController {
    public final ImageView collapseButton;
    public final View menuRoot;
    public final View menuPanel;
    /**
     * Changed only through setMenuOpened; closeMenuAndPop and handleBackPressed do nothing while
     * it is false.
     */
    public boolean menuOpened = false;

    /**
     * Copy-on-write, so listeners can be added or removed while setMenuOpened iterates over them.
     */
    public final CopyOnWriteArrayList<MenuStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    public final MainActivity activity;
    public AppState appState;
    public final MainActivityViewModel mainViewModel;
    public Bundle savedState;
    /**
     * Menu type given to initMenu; types 1 and 2 (openTimeLineMenu sets 2) are the only ones that
     * keep the collapse button.
     */
    public int menuState = 0;
    /**
     * Only cleared here; restoreMenu shows the views again when this is true while a menu is open.
     */
    public boolean menuHidden = false;
    /**
     * True while the user has folded the panel away with the collapse button.
     */
    public boolean menuCollapsed = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Back-stack index returned by the base startMenu; -1 means there are no menu fragments to
     * pop.
     */
    public int backStackIndex = -1;

    /**
     * Request code reported to MainActivity.onActivityResult with each menu result.
     */
    public int pendingRequestCode;

    public LateralAppMenuController(MainActivity activity, View menuPanel, View menuRoot, ImageView collapseButton) {
        super();
        this.activity = activity;
        this.menuPanel = menuPanel;
        this.menuRoot = menuRoot;
        this.collapseButton = collapseButton;
        // Expanding slides the panel back in and tells the activity; collapsing hides both panel
        // and root at once.
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCollapsed) {
                    menuCollapsed = false;
                    setPanelVisibility(true, true);
                    if (activity != null) activity.onMenuExpanded();
                } else {
                    // collapse
                    menuCollapsed = true;
                    setPanelVisibility(false, true);
                }
                collapseButton.setImageResource(R.drawable.lateral_menu_collapse);
            }
        });

        // Returning true consumes every touch on the panel, so none reaches the views beneath it.
        menuPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume all touches on the panel
                return true;
            }
        });

        // Both ViewModels are scoped to the activity, so they are the same objects MainActivity's
        // other users see.
        appState = new ViewModelProvider(activity).get(AppState.class);
        mainViewModel = new ViewModelProvider(activity).get(MainActivityViewModel.class);
    }

    @Override
    public final boolean deliverMainMenuResult(int resultCode, Intent data, boolean keepControllerOpen) {
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), String.format("deliverMainMenuResult(%s, data, %s); data=%s", resultCode, keepControllerOpen, data));
        // The menu closes unless the caller asks to keep it open; the flag is returned so the
        // caller knows whether the controller stays open.
        if (!keepControllerOpen) {
            closeMenu2();
            keepControllerOpen = false;
        }  else {
            keepControllerOpen = true;
        }

        // The result is forwarded as if the activity had started the menu itself with
        // pendingRequestCode.
        activity.onActivityResult(pendingRequestCode, resultCode, data);
        return keepControllerOpen;
    }

    @Override
    public final boolean handleBackPressed(FragmentActivity fa, boolean manageReplaceAnimation) {
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "handleBackPressed()");

        // Let the back stack first handle the back press
        if (menuOpened && super.handleBackPressed(fa, manageReplaceAnimation)) return true;

        // Back on an open menu is always consumed here; with no menu open it is left to the
        // activity.
        if (menuOpened) {
            closeMenu2();
            return true;
        }

        return false;
    }

    @Override
    public final int startMenu(FragmentActivity fa, Class startDest, Bundle args) {
        throw null;
    }

    public final boolean closeMenu2(){
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "closeMenu()");
        // Closes without forcing the fragment pop to run before returning.
        return closeMenuAndPop(false);
    }

    /**
     * Pops every fragment from the MENU_ROOT entry up, inclusive, hides the panel and notifies
     * listeners, then resets AppState. Returns false when no menu is open or any step throws, true
     * otherwise.
     */
    public final boolean closeMenuAndPop(boolean popBackStack) {
        FragmentActivity fa = activity;
        try {
            if (menuOpened) {
                if (backStackIndex != -1) {
                    fa.getSupportFragmentManager().popBackStack(AppMenuController.MENU_ROOT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    backStackIndex = -1;

                    // executePendingTransactions makes the queued pop run now, so the fragments
                    // are gone before AppState changes.
                    if (popBackStack) {
                        fa.getSupportFragmentManager().executePendingTransactions();
                    }
                }

                setPanelVisibility(false, true);
                setMenuOpenedSafe(false); // Notify the listeners
            } else {
                return false;
            }

            // Reached both with and without a back-stack entry, so the map state is restored in
            // either case.
            menuHidden = false;
            appState.setMainWindow(MainWindow.MAP);
            appState.setMenuPage(MenuPage.NOTHING);
        } catch (Throwable e) {
            ErrorLogger.log(e, new StringBuilder("Error closing menu:"), "LateralAppMenuController", e);
            return false;
        }
        return true;
    }

    public final void closeMenuSafe(){
         GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "closeMenuSafe()");
        // The panel disappears at once, while the real close is posted to the panel's message
        // queue and runs later on the main thread.
        setPanelVisibility(false, true);
        Runnable r = new Runnable() {
            public void run() {
                try {
                    closeMenuAndPop(true);
                } catch (Throwable t) {
                    ErrorLogger.log(t, new StringBuilder("Exception in close menu safe "), "LateralAppMenuController", t);
                    // On failure the panel is shown again without animation, so the still-open
                    // menu stays reachable.
                    setPanelVisibility(true, false);
                }
            }
        };
            menuPanel.post(r);
    }

    /**
     * Runs after the slide-in ends, or directly when the panel is shown without animation; does
     * nothing while the panel is hidden.
     */
    public final void updateContainerVisibility(){
        if (menuPanel.getVisibility() == View.VISIBLE) {
            // The collapse button is shown only for an open menu of type 1 or 2; otherwise its
            // visibility is left as it is.
            if (this.menuOpened && (this.menuState == 1 || this.menuState == 2) && this.menuOpened){
                collapseButton.setVisibility(View.VISIBLE);
            }
            menuRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The snapshot is taken before menuState becomes 2, so restoreSavedState returns to the menu
     * type that was showing before the timeline.
     */
    public final void openTimeLineMenu(AppMenuFragment prevOpenedMenuFragment, Bundle fragmentArgs) {
        savedState = new Bundle();
        savedState.putInt("menuState", this.menuState);
        savedState.putBoolean("isCollapsed", this.menuCollapsed);
        savedState.putBoolean("isMenuOpened", this.menuOpened);
        savedState.putBoolean("containerVisible", this.menuPanel.getVisibility() == View.VISIBLE);

        this.menuState = 2;
        openMenuFromFragment(prevOpenedMenuFragment, TimeLineTrackFragment.class, 1021, fragmentArgs);
        menuCollapsed = false;
        setMenuOpenedSafe(true);
    }

    /**
     * Any open menu is closed first, so its fragments are popped before the new start destination
     * is pushed; returns the new back-stack index.
     */
    public final int initMenu(FragmentActivity fa, Class startDest, Bundle args, int type) {
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "init(" + startDest + ", args, " + type + "); isMenuOpened=" + menuOpened + " args=" + args);
        if (menuOpened) {
            closeMenu2();
        }
        menuState = type;
        backStackIndex = super.startMenu(fa, startDest, args);
        menuCollapsed = false;
        // menuState must be set before this call, because setMenuOpened reads it to choose the
        // collapse button state and reports it to listeners.
        setMenuOpenedSafe(true); // Post notification
        setPanelVisibility(true, true);
        appState = new ViewModelProvider(fa).get(AppState.class);
        return backStackIndex;
    }

    public final void restoreMenu() {
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "restoreMenu(); isMenuOpened=" + menuOpened + " isMenuHidden=" + menuHidden);
        // Only a menu that is open but hidden is shown again; the collapse state is not touched.
        if (menuOpened && menuHidden) {
            menuHidden = false;
            menuRoot.setVisibility(View.VISIBLE);
            menuPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void restoreSavedState() {
        if (savedState == null) {
            GRMNLog.Companion.e("LateralAppMenuController", "resore old status failed because old status is null");
            return;
        }
        // Missing keys give type 0, expanded and closed; savedState is then cleared, so a second
        // call only logs and returns.
        menuState = savedState.getInt("menuState", 0);
        menuCollapsed = savedState.getBoolean("isCollapsed", false);
        setMenuOpenedSafe(savedState.getBoolean("isMenuOpened", false));
        savedState = null;
    }

    /**
     * With visible true, the panel is shown and the collapse button hidden until
     * updateContainerVisibility decides; with false, panel and root are hidden at once, with or
     * without animation.
     */
    public final void setPanelVisibility(boolean visible, boolean withAnimation){
        if (visible) {
            menuPanel.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.GONE);

            final float panelWidth = BrinotorApplication.getContext().getResources().getDimension(R.dimen.advanced_route_details_panel_width);

            if (withAnimation) {
                // Slides in from the left by the panel's own width: a 320 px panel starts at x =
                // -320 and reaches 0 after 350 ms.
                Animation animation = new TranslateAnimation(-panelWidth, 0, 0, 0);
                animation.setDuration(350);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Root and collapse button are shown 50 ms after the slide ends, through
                        // the main-thread handler.
                        mainHandler.postDelayed(LateralAppMenuController.this::updateContainerVisibility, 50);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                menuPanel.startAnimation(animation);
            } else {
                updateContainerVisibility();
            }
        } else {
            menuRoot.setVisibility(View.GONE);
            menuPanel.setVisibility(View.GONE);
        }
    }

    public final void setMenuOpenedSafe(boolean menuOpened) {
        // setMenuOpened changes views and calls listeners, so calls from other threads are posted
        // to the main looper and run later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Runnable r = () -> setMenuOpened(menuOpened);
            mainHandler.post(r);
        } else {
            setMenuOpened(menuOpened);
        }
    }

    public final void setMenuOpened(boolean menuOpened) {
        GRMNLog.Companion.d(LateralAppMenuController.class.getSimpleName(), "setMenuOpened(" + menuOpened + ")");
        this.menuOpened = menuOpened;
        if (menuOpened) {
            // Inside this branch menuOpened is true, so the test reduces to menuState being 1 or
            // 2; then only the icon is set and its visibility is left to
            // updateContainerVisibility.
            if (menuState == 1 || menuState == 2 && menuOpened) {
                collapseButton.setImageResource(R.drawable.lateral_menu_collapse);
            } else {
                collapseButton.setVisibility(View.GONE);
            }
        } else {
            collapseButton.setVisibility(View.GONE);
        }

        // Listeners get the type and the new open state after the field is updated, including
        // repeated calls with the same value.
        for (MenuStatusListener sl : statusListeners) {
            sl.onMenuStatusChanged(menuState, menuOpened);
        }

        // postValue delivers the new state to observers on the main thread.
        TideCorrectionUICoordinator.getInstance().menuOpenedState.postValue(this.menuOpened);

        UVMiddleware.resetHighlightViews();
    }
    public interface MenuStatusListener extends ListenerListOwner.AbstractListener {
        void onMenuStatusChanged(int menuState, boolean opened);
    }
}
