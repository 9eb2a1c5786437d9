/*
 * Base activity that shows a ListView, either from its own content or from the list_content
 * layout. It hooks up the empty view and item clicks whenever the content changes, and forwards
 * clicks to onListItemClick for subclasses. ensureList inflates the default layout only when no
 * list is known yet. setContentView leads to onContentChanged, which fills listView, so callers
 * can use listView right after ensureList. A focus request is posted to the main looper and
 * cancelled in onDestroy.
 */
package com.evvetro.core.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.brinotor.singleAppMarineLakesHD.R;

import unnamed.CoroutineGuard;

public abstract class CoreListActivity extends CoreActivity {
  public ListAdapter listAdapter;
  public boolean contentSet = false;
  public ListView listView;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public final Runnable ensureFocusRunnable = new Runnable() {
    @Override
    public final void run() {
      listView.focusableViewAvailable(listView);
    }
  };

  public final void ensureList() {
    if (listView != null)
      return;
    setContentView(R.layout.list_content);
  }

  /**
   * Locks on the activity so the list check, the field update and the adapter attach happen as one
   * step.
   */
  public final void setListAdapterSafely(ListAdapter adapter) {
    synchronized (this) {
      ensureList();
      listAdapter = adapter;
      listView.setAdapter(adapter);
    }
  }

  @Override
  public final void onContentChanged() {
    View emptyView = findViewById(android.R.id.empty);
    listView = findViewById(android.R.id.list);
    if (listView != null) {
      if (emptyView != null) {
        listView.setEmptyView(emptyView);
      }
      listView.setOnItemClickListener(itemClickListener);
      // On the first content change contentSet is still false, so nothing is reattached. On later
      // layout swaps the new list gets the adapter kept in listAdapter.
      if (contentSet) {
        setListAdapterSafely(listAdapter);
      }
      // Focus is requested on a later main-thread pass rather than during the content change
      // itself.
      mainHandler.post(ensureFocusRunnable);
      contentSet = true;
    } else {
      // Any layout without a list at that id ends up here.
      CoroutineGuard.fail("Your content must have a ListView whose id attribute is 'android.R.id.list'");
    }
  }

  @Override
  public void onDestroy() {
    // Drops a focus request that is still queued, so it cannot run after destruction.
    mainHandler.removeCallbacks(ensureFocusRunnable);
    super.onDestroy();
  }

  @Override
  public final void onRestoreInstanceState(Bundle savedInstanceState) {
    // Makes sure the list exists before the superclass restores view state into it.
    ensureList();
    super.onRestoreInstanceState(savedInstanceState);
  }

  public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public final void onItemClick(AdapterView adapterView,
        View view,
        int i,
        long l) {
      ListView clickedListView = (ListView) adapterView;
      onListItemClick(clickedListView, view, i, l);
    }
  };

  protected void onListItemClick(ListView l, View v, int position, long id) {
  }

  public void setListAdapter(ListAdapter adapter) {
    setListAdapterSafely(adapter);
  }

  public ListView getListView() {
    ensureList();
    return listView;
  }
}
