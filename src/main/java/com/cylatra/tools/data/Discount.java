package com.cylatra.tools.data;

import java.util.List;

/** Lowers the price of the wallpapers with the given ids by amount coins. */
public class Discount {
    public List<Integer> ids;
    public int amount;
}
