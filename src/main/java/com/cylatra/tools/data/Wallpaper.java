package com.cylatra.tools.data;

public class Wallpaper {
    public int id;
    public Category category;
    /** The month it was published, as yyyy-MM. */
    public String date;
    public int year;
    public int month;
    public int price;
    /** Set from the shop's discounts; not part of the data. */
    public transient int discount;

    public void prepare() {
        year = Integer.parseInt(date.substring(0, 4));
        month = Integer.parseInt(date.substring(5, 7));
    }

    public int getPrice() {
        return price - discount;
    }
}
