package com.cylatra.tools.data;

/** A group of wallpapers; its list is the data server's file category_{id}.json. */
public class Category {
    public int id;
    public String title;
    public String json;
}
