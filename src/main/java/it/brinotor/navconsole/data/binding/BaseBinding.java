/*
 * Base for console view holders. The constructors all end in one root view, subclasses look up
 * child views with findView, and setData hands the data to the subclass's onFillData.
 */
package it.brinotor.navconsole.data.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of one console layout, found once, and fills them from the data given to setData.
 */
public abstract class BaseBinding<T> {
    private final View rootView;

    public BaseBinding(View host) {
        rootView = host;
    }

    public BaseBinding(LayoutInflater inflater, int layoutId) {
        // Without a parent, the inflated root gets no layout params from one.
        this(inflater, layoutId, null);
    }

    /** Inflates the layout unattached; parent only gives its layout params. */
    public BaseBinding(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        this(inflater.inflate(layoutId, parent, false));
    }

    public View getRootView() {
        return rootView;
    }

    public final View findView(int id) {
        // Null when the layout has no view with that id.
        return rootView.findViewById(id);
    }

    public final void setData(T data) {
        onFillData(data);
    }

    protected abstract void onFillData(T data);
}
