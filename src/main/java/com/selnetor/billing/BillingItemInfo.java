/*
 * Mutable holder for one purchasable product as it appears in the list: display text, price,
 * duration, SKU, product id, an index and an enabled flag. Strings default to empty and the index
 * to -1, so the getters return null only if a setter was given null. BillingManager fills in the
 * price and description from the store details.
 */
package com.selnetor.billing;

public class BillingItemInfo {
    /**
     * Stays -1 until setIndex is called; BillingAdapter reports this value as text on info-button
     * clicks.
     */
    private int index = -1;
    private String title = "";
    private String desc = "";
    private String price = "";
    private String duration = "";

    private String sku = "";
    private String productId = "";

    private boolean enabled = true;

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
