package com.pelmezo.Wrestling.model;

import java.util.ArrayList;

/**
 * What getSuggestedVideos and setFavouriteVideo answer: is_favourite is 1 when the video is among
 * the user's favourites, and videos holds the suggestions.
 */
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
