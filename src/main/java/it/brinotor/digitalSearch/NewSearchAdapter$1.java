package it.brinotor.digitalSearch;

import java.util.Vector;

/** Puts a list of entries into the search adapter, on the adapter's handler. */
public class NewSearchAdapter$1 implements Runnable {
    private final NewSearchAdapter adapter;
    private final Vector entries;

    public NewSearchAdapter$1(NewSearchAdapter adapter, Vector entries) {
        this.adapter = adapter;
        this.entries = entries;
    }

    @Override
    public void run() {
        adapter.items = entries;
        adapter.notifyDataSetChanged();
    }
}
