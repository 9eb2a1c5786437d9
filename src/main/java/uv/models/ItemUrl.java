/*
 * Plain JSON holder for a map item's integer map position, name, category and numeric id.
 */
package uv.models;

/**
 * The engine's JSON description of a map item reached by its url: position in map units, name
 * and category.
 */
public class ItemUrl {

    public int x;
    public int y;
    public String name;
    public String category;
    public int id;
}
