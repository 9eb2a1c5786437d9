/*
 * Holds one search answer. items starts as an empty list, while categories stays null until set.
 */
package uv.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A search answer of the engine (JSON): its status ("complete", "maxResultsReached", ...), the
 * items found so far, the folder of their icons, and the categories of a category search.
 */
public class SearchResult {

    public String status = "";
    public List<SearchElement> items = new ArrayList<>();
    public String iconsPath;
    public List<String> categories;
}
