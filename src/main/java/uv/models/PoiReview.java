/*
 * Holds a point's mean rating, plus its rating and review counts as longs.
 */
package uv.models;

/**
 * Rating summary of a point of interest: mean rating and the numbers of ratings and reviews.
 */
public class PoiReview {

    public float rating;
    public long rating_num;
    public long review_num;
}
