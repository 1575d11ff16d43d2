package com.fn.b2b.widget.multipleimageselect.models;

/**
 * One album (image bucket): its name, the path of its cover image and how many images it holds.
 */
public class Album {
    public String name;
    public String cover;
    public int num;

    public Album(String name, String cover, int num) {
        this.name = name;
        this.cover = cover;
        this.num = num;
    }
}
