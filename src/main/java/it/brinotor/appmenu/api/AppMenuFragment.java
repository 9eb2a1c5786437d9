/*
 * Reaches the host's AppMenuController, cached on attach or looked up later, and sends all
 * navigation and results through it. A page opened for a result has this page as its target, so
 * its deliverResult pops it and calls this page's onActivityResult. A page without a target hands
 * its results to deliverMainMenuResult.
 */
package it.brinotor.appmenu.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A page of the app menu. It opens further pages, hands results back to the page that opened it
 * (or, on the first page, to the menu's host) and closes the menu.
 */
public class AppMenuFragment extends Fragment {

	/** The controller of the host; null until the page is attached to an AppMenuHost. */
	public AppMenuController menuController;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other context leaves the field null until getMenuController finds a host.
		if (context instanceof AppMenuHost) {
			menuController = ((AppMenuHost) context).getAppMenuController();
		}
	}

	/**
	 * The host's controller. A host recreated with its pages sets its controller after they are
	 * attached, so it is read again here.
	 */
	public AppMenuController getMenuController() {
		// Still null while the activity isn't an AppMenuHost or its controller is unset.
		if (menuController == null && getActivity() instanceof AppMenuHost) {
			menuController = ((AppMenuHost) getActivity()).getAppMenuController();
		}
		return menuController;
	}

	/** A copy of a page's arguments to hand to the next page (an empty bundle for none). */
	public static Bundle copyArguments(Bundle args) {
		// The copy is shallow: nested values stay shared.
		return args != null ? new Bundle(args) : new Bundle();
	}

	/** Called when the menu is about to close over this page; true keeps it open. */
	public boolean onCloseRequested(boolean statusBarVisible) {
		return false;
	}

	/**
	 * Called on back while this page is shown. Returns true when the page used the press.
	 */
	public boolean onBackPressed(boolean fromUser) {
		// False leaves the press to the controller, which pops a page or closes the menu.
		return false;
	}

	/**
	 * Opens menuClass over this page; what it delivers goes to the menu's host (openFragmentForResult
	 * hands it to this page).
	 */
	public void openFragment(FragmentActivity activity, Class menuClass, Bundle args) {
		getMenuController().replaceMenu(activity, menuClass, args);
	}

	public void openFragmentForResult(Class menuClass, int requestCode, Bundle args) {
		getMenuController().openMenuFromFragment(this, menuClass, requestCode, args);
	}

	/**
	 * Closes this page and hands the result to the page that opened it. The first page hands it
	 * to the menu's host.
	 */
	@SuppressWarnings("deprecation")
	public void deliverResult(int resultCode, Intent data) {
		Fragment target = getTargetFragment();
		if (target != null) {
			// The request code is read, then this page is popped at once so the target is shown
			// again before it gets the result.
			int requestCode = getTargetRequestCode();
			getParentFragmentManager().popBackStackImmediate();
			target.onActivityResult(requestCode, resultCode, data);
		} else {
			// true keeps the controller open, unlike closeMenuWithResult.
			getMenuController().deliverMainMenuResult(resultCode, data, true);
		}
	}

	/**
	 * Closes the menu and hands the result to its host.
	 */
	public void closeMenuWithResult(int resultCode, Intent data) {
		getMenuController().deliverMainMenuResult(resultCode, data, false);
	}

	public void closeMenu() {
		getMenuController().closeMenu();
	}

	/**
	 * Goes back to the page below; on the first page it closes the menu.
	 */
	public void closeScreen() {
		// Same choice as the controller's back handling, without asking the page first.
		if (AppMenuController.pagesAboveRoot(getParentFragmentManager()) > 0) {
			getParentFragmentManager().popBackStack();
		} else {
			closeMenu();
		}
	}
}
