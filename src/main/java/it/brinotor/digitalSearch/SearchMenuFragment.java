/*
 * Hosts the search screen: a text field and cancel and clear buttons on top, and a child frame
 * that holds either a SearchCategoriesListFragment (tag "SearchCategoriesListFragment") or a
 * DigitalSearchFragment (tag "DigitalSearchFragment"). onViewCreated wires the views and puts the
 * categories list in the frame on first creation. Focusing or tapping the field swaps in the
 * digital search, and cancel swaps back. The tag of the fragment in the frame is the only state
 * that decides which swap is allowed. Typing only toggles the clear button here.
 */
package it.brinotor.digitalSearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.application.AppState;
import it.brinotor.application.MainWindow;
import it.brinotor.application.MenuPage;
import it.brinotor.appmenu.api.AppMenuFragment;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.DefaultPagerPageCount;

public class SearchMenuFragment extends AppMenuFragment implements View.OnFocusChangeListener, TextWatcher {

    public AppState appState;
    public Button cancelSearchButton;
    public EditText searchEditText;
    public View searchFragmentFrame;
    public View clearSearchButton;

    /**
     * Views that share this listener are told apart by id. Ids not listed here are ignored.
     */
    public final NavClickListener navClickListener = new NavClickListener() {
        @Override
        public final void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.cancelSearchButton) {
                Fragment frag = getChildFragmentManager().findFragmentById(R.id.searchFragmentFrame);
                // Cancel acts only while the digital search is showing. With the categories list
                // in the frame, the tap does nothing.
                if (frag != null && "DigitalSearchFragment".equals(frag.getTag())) {
                    cancelSearchButton.setVisibility(View.GONE);

                    // Emptying the text fires afterTextChanged, which hides the clear button.
                    searchEditText.setText("");
                    View view = searchEditText;
                    try {
                        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        GRMNLog.Companion.error("SearchMenuFragment", "Error while hiding keyboard: " + e.getMessage());
                    }

                    Fragment fragment = new SearchCategoriesListFragment();
                    // The categories list receives this fragment's own arguments, while
                    // showDigitalSearch passes the bundle from copyArguments.
                    fragment.setArguments(getArguments());
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.searchFragmentFrame, fragment, "SearchCategoriesListFragment");
                    transaction.commit();

                    // Focus moves to the frame so the field is no longer focused. Focusing it
                    // again fires onFocusChange and reopens the digital search.
                    searchEditText.clearFocus();
                    searchFragmentFrame.requestFocus();

                }
            } else if (id == R.id.titleRightButton) {
                // Same steps as the COORD action of the top bar. With the lateral menu, the flag
                // asks for the menu to close after a selection.
                Bundle args = AppMenuFragment.copyArguments(getArguments());
                if (BrinotorApplication.usesLateralMenu()) {
                    args.putBoolean("CLOSE_MENU_ON_SELECT", true);
                }
                openFragment(requireActivity(), LatLongFragment.class, args);
            } else if (id == R.id.searchTextClearBtn) {
                searchEditText.setText("");
            } else if (id == R.id.searchText) {
                // A tap on a field that is already focused causes no focus change, so the click
                // also opens the digital search.
                showDigitalSearch();
            }
        }
    };

    @Override
    public final boolean onCloseRequested(boolean statusBarVisible) {
        // Closing returns the app state to the map with no menu page.
        appState.setMainWindow(MainWindow.MAP);
        appState.setMenuPage(MenuPage.NOTHING);
        return false;
    }


    @Override
    public final void onActivityResult(int request_code, int result_code, Intent bundle) {
        super.onActivityResult(request_code, result_code, bundle);

        // Request 4 with any positive result forwards both the code and the intent. Any other
        // request that returns 11010 forwards 11010 with a null intent. For example, request 4
        // with result 11010 takes the first branch and keeps its intent.
        if (request_code == 4 && result_code > 0) {
            deliverResult(result_code, bundle);
        } else if (result_code == 11010) {
            deliverResult(11010, null);
        }
    }

    /**
     * Does nothing if the digital search already fills the frame, so repeated focus and click
     * events add no further transactions.
     */
    public final void showDigitalSearch() {
        Fragment frag = getChildFragmentManager().findFragmentById(R.id.searchFragmentFrame);
        if (frag == null || !"DigitalSearchFragment".equals(frag.getTag())) {
            cancelSearchButton.setVisibility(View.VISIBLE);
            Bundle args = AppMenuFragment.copyArguments(getArguments());

            Fragment fragment = new DigitalSearchFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.searchFragmentFrame, fragment, "DigitalSearchFragment");
            transaction.commit();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_activity_group, container, false);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Text callbacks can arrive after the fragment is detached. They are logged and dropped
        // here.
        if (!isAdded()) {
            GRMNLog.Companion.warning("SearchMenuFragment", "Fragment not added!");
            return;
        }

        // Visibility is changed only when it differs: shown for non-empty text and gone for empty
        // text.
        if (s.length() > 0 && clearSearchButton.getVisibility() != View.VISIBLE)
            clearSearchButton.setVisibility(View.VISIBLE);

        if (s.length() == 0 && clearSearchButton.getVisibility() != View.GONE)
            clearSearchButton.setVisibility(View.GONE);
    }

    /**
     * Required by TextWatcher. Only afterTextChanged does any work.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ComposeView titleBar = view.findViewById(R.id.titleBar);
        if (titleBar != null) {
            // The top bar gets the search title, a single COORD action that opens LatLongFragment,
            // and a CLOSE navigation icon.
            TopBarKt.setupTopBar(titleBar, getString(R.string.search), new Pair[]{TopBarKt.createAction(ActionIconType.COORD, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Bundle args = AppMenuFragment.copyArguments(getArguments());
                    if (BrinotorApplication.usesLateralMenu()) {
                        args.putBoolean("CLOSE_MENU_ON_SELECT", true);
                    }
                    openFragment(requireActivity(), LatLongFragment.class, args);
                    return null;
                }
            })}, NavigationIconType.CLOSE, new DefaultPagerPageCount(24));
        }

        searchFragmentFrame = view.findViewById(R.id.searchFragmentFrame);

        searchEditText = view.findViewById(R.id.searchText);
        searchEditText.setOnFocusChangeListener(this);
        searchEditText.addTextChangedListener(this);

        searchEditText.setOnClickListener(navClickListener);
        cancelSearchButton = view.findViewById(R.id.cancelSearchButton);
        cancelSearchButton.setOnClickListener(navClickListener);
        clearSearchButton = view.findViewById(R.id.searchTextClearBtn);
        clearSearchButton.setOnClickListener(navClickListener);

        // On recreation the child fragment manager restores whatever was in the frame, so the
        // categories list is added only on a fresh start.
        if (savedInstanceState == null) {
            Fragment fragment = new SearchCategoriesListFragment();
            fragment.setArguments(getArguments());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.searchFragmentFrame, fragment, "SearchCategoriesListFragment");
            transaction.commit();
        }

        // AppState comes from the activity scope, which is the instance that onCloseRequested
        // updates.
        appState = new ViewModelProvider(requireActivity()).get(AppState.class);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only the search field gaining focus matters. Losing focus and other views are ignored.
        if (v.equals(searchEditText) && hasFocus) showDigitalSearch();
    }

    /**
     * Required by TextWatcher and left empty.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
