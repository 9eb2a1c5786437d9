/*
 * Adds and pops menu pages in the activity's fragment manager, always in containerId, and leaves
 * closing to the subclass's deliverMainMenuResult. startMenu clears any earlier menu first.
 * replaceMenu and openMenuFromFragment push pages through showPage. handleBackPressed and
 * AppMenuFragment.closeScreen use pagesAboveRoot to choose between popping a page and closing.
 */
package it.brinotor.appmenu.api;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

/**
 * Runs the pages of a menu in one container of its host activity. The first page is a back stack
 * entry named MENU_ROOT; each page opened from it is an entry named MENU_PAGE above it. A page
 * opened for a result keeps the page it came from as its target. Subclasses decide where the
 * menu's own result goes.
 */
public abstract class AppMenuController {
	public static final String MENU_ROOT = "MENU_ROOT";
	public static final String MENU_PAGE = "MENU_PAGE";

	/** The container view of the pages. */
	public int containerId;

	/** The host's app state view model. */
	public ViewModel hostAppState;

	/**
	 * Hands the menu's result to its host. Returns whether the menu stays open.
	 */
	public abstract boolean deliverMainMenuResult(int resultCode, Intent data, boolean keepControllerOpen);

	/** The page shown in the menu container, or null. */
	public Fragment findFragment(FragmentActivity fa) {
		// Null when nothing is shown in containerId.
		return fa.getSupportFragmentManager().findFragmentById(containerId);
	}

	/**
	 * Shows startDest as the only page, dropping the pages of an earlier menu. Returns the back
	 * stack id of the root entry.
	 */
	public int startMenu(FragmentActivity fa, Class startDest, Bundle args) {
		FragmentManager fm = fa.getSupportFragmentManager();
		// Pops the topmost MENU_ROOT entry and every entry above it; with no MENU_ROOT on the
		// stack nothing is popped.
		fm.popBackStackImmediate(MENU_ROOT, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Because of addToBackStack, commit returns the new entry's id; the transaction itself
		// runs later.
		return fm.beginTransaction()
				.replace(containerId, newPage(fa, startDest, args))
				.addToBackStack(MENU_ROOT)
				.commit();
	}

	/**
	 * Puts dest over the current page; back returns to it.
	 */
	public void replaceMenu(FragmentActivity fa, Class dest, Bundle args) {
		showPage(fa.getSupportFragmentManager(), newPage(fa, dest, args));
	}

	/**
	 * Opens dest over the page from; what dest delivers comes back to from.onActivityResult under
	 * requestCode.
	 */
	public void openMenuFromFragment(Fragment from, Class dest, int requestCode, Bundle args) {
		showForResult(from, newPage(from.requireActivity(), dest, args), requestCode);
	}

	@SuppressWarnings("deprecation")
	public void showForResult(Fragment from, Fragment page, int requestCode) {
		// AppMenuFragment.deliverResult reads this target to send the result back to from.
		page.setTargetFragment(from, requestCode);
		showPage(from.getParentFragmentManager(), page);
	}

	private void showPage(FragmentManager fm, Fragment page) {
		fm.beginTransaction().replace(containerId, page).addToBackStack(MENU_PAGE).commit();
	}

	private static Fragment newPage(FragmentActivity fa, Class pageClass, Bundle args) {
		// Built by the manager's fragment factory; args are set as given, null included.
		Fragment page = fa.getSupportFragmentManager().getFragmentFactory()
				.instantiate(fa.getClassLoader(), pageClass.getName());
		page.setArguments(args);
		return page;
	}

	/**
	 * Back goes first to the shown page, then to the page below it; on the first page it closes the
	 * menu. Always true: the press is used.
	 */
	public boolean handleBackPressed(FragmentActivity fa, boolean manageReplaceAnimation) {
		FragmentManager fm = fa.getSupportFragmentManager();
		Fragment shown = fm.findFragmentById(containerId);
		// A page that uses the press itself stops here, with nothing popped.
		if (shown instanceof AppMenuFragment && ((AppMenuFragment) shown).onBackPressed(true)) {
			return true;
		}
		// A stack of ROOT, PAGE, PAGE gives 2 and pops one page; ROOT alone gives 0 and closes the
		// menu.
		if (pagesAboveRoot(fm) > 0) {
			fm.popBackStack();
		} else {
			closeMenu();
		}
		return true;
	}

	static int pagesAboveRoot(FragmentManager fm) {
		int pages = 0;
		// Counts the run of MENU_PAGE entries from the top and stops at the first other name, so
		// an empty stack gives 0.
		for (int i = fm.getBackStackEntryCount() - 1; i >= 0 && MENU_PAGE.equals(fm.getBackStackEntryAt(i).getName()); i--) {
			pages++;
		}
		return pages;
	}

	/**
	 * Closes the menu without a result.
	 */
	public boolean closeMenu() {
		// false asks the subclass not to keep the menu open.
		return deliverMainMenuResult(0, null, false);
	}
}
