/*
 * Holds the getSuggestedVideos answer; Gson sets both fields by name, and absent keys leave 0 or
 * null.
 */
package com.pelmezo.Wrestling.model;

import java.util.ArrayList;

/** is_favourite is 1 when the video is among the user's favourites; videos are suggestions. */
public class Favourite {
    private int is_favourite;
    private ArrayList<Video> videos;

    public int getIs_favourite() {
        return is_favourite;
    }
    public ArrayList<Video> getVideos() {
        return videos;
    }
}
