package model;

import java.util.ArrayList;

/**
 * One group of the spec page, shown as one swipeable page.
 */
public class ProductItem {
    public ArrayList<SpecItem> data;

    public ProductItem(ArrayList<SpecItem> data) {
        this.data = data;
    }
}
