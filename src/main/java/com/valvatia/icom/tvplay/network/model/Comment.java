/*
 * Gson model of one comment and its replies. Children has the same type, so a thread forms a tree.
 * Only likes and userLike have setters, so a like toggled in the app can update the count and the
 * flag in place without reloading.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comment with its replies. DateCreated has the form "HH:mm dd-MM-yyyy". IsUserLike tells
 * whether the current user likes it.
 */
public class Comment {

    @SerializedName("ID")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Avatar")
    private String avatar;

    @SerializedName("Content")
    private String content;

    @SerializedName("DateCreated")
    private String dateCreated;

    @SerializedName("Likes")
    private int likes;

    @SerializedName("IsUserLike")
    private boolean userLike;

    /**
     * Replies are added to and removed from this list in place, so it starts empty rather than
     * null when the key is absent.
     */
    @SerializedName("Children")
    private ArrayList<Comment> children = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Nothing here checks this against the server. A caller toggling a like must change likes and
     * userLike together to keep them consistent.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    /**
     * Returns the live list, not a copy, so adding or removing replies through it changes this
     * comment.
     */
    public ArrayList<Comment> getChildren() {
        return children;
    }
}
