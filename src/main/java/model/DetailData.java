package model;

import java.util.ArrayList;

/**
 * One product's detail screen, passed between screens as JSON.
 */
public class DetailData {
    /**
     * The product type; it picks the main page, the headers and the colours.
     */
    public int type;
    /**
     * The function page's entries.
     */
    public ArrayList<FeatureItem> items;
    /**
     * One feature page each, in pager order.
     */
    public ArrayList<FeatureDetail> features;
    /**
     * The spec page's groups.
     */
    public ArrayList<ProductItem> products;
    /**
     * The footnote under the specs.
     */
    public String tip;

    public DetailData(int type, ArrayList<FeatureItem> items, ArrayList<FeatureDetail> features,
            ArrayList<ProductItem> products, String tip) {
        this.type = type;
        this.items = items;
        this.features = features;
        this.products = products;
        this.tip = tip;
    }
}
