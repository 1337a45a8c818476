/*
 * Holds app-wide lists of banners, interstitial events, products, movies, movie details, recorder
 * strings and billing items in static fields. All of them are created when the class is
 * initialised. Every add method recreates its list if it is null before appending. Some clear
 * methods replace the list with a new ArrayList, so a caller still holding the old reference keeps
 * an empty list that later adds no longer reach. Billing items are private and are reached through
 * the getter, the emptiness check and removeBillingItemChild.
 */
package com.selnetor.util;

import com.selnetor.billing.BillingItemInfo;
import com.selnetor.structures.BannerInfo;
import com.selnetor.structures.EventInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class StaticVars {
    public static ArrayList<BannerInfo> bannerList;
    public static ArrayList<EventInfo> interstitialList;
    public static ArrayList<ProductInfo> productList;
    public static ArrayList<ProductInfo> movieList;
    public static ArrayList<ProductDetailInfo> movieDetailList;
    public static ArrayList<String> recorderDetailList;
    private static ArrayList<BillingItemInfo> billingItemList;

    static {
        // Runs once when the class is initialised, so every list is non-null before any caller
        // reads it.
        bannerList = new ArrayList<BannerInfo>();
        interstitialList = new ArrayList<EventInfo>();
        productList = new ArrayList<ProductInfo>();
        movieList = new ArrayList<ProductInfo>();
        movieDetailList = new ArrayList<ProductDetailInfo>();
        recorderDetailList = new ArrayList<String>();
        StaticVars.billingItemList = new ArrayList<BillingItemInfo>();
    }

    public static void addBannerInfo(BannerInfo info) {
        // The null check covers a field that a caller set to null, since the public fields can be
        // reassigned from outside.
        if(bannerList == null) bannerList = new ArrayList<BannerInfo>();
        bannerList.add(info);
    }

    public static void addBillingItemInfo(BillingItemInfo info) {
        if(billingItemList == null) billingItemList = new ArrayList<BillingItemInfo>();
        billingItemList.add(info);
    }

    public static void addInterstitialInfo(EventInfo info) {
        if(interstitialList == null) interstitialList = new ArrayList<EventInfo>();
        interstitialList.add(info);
    }

    public static void addMovieDetailInfo(ProductDetailInfo info) {
        if(movieDetailList == null) movieDetailList = new ArrayList<ProductDetailInfo>();
        movieDetailList.add(info);
    }

    public static void addMovieInfo(ProductInfo info) {
        if(movieList == null) movieList = new ArrayList<ProductInfo>();
        movieList.add(info);
    }

    public static void addProductInfo(ProductInfo info) {
        if(productList == null) productList = new ArrayList<ProductInfo>();
        productList.add(info);
    }

    public static void addRecorderDetailInfo(String info) {
        if(recorderDetailList == null) recorderDetailList = new ArrayList<String>();
        recorderDetailList.add(info);
    }

    /**
     * With isClear false the same list object is kept and emptied; with isClear true the field
     * points to a new list.
     */
    public static void clearBannerList(boolean isClear) {
        if(bannerList != null && bannerList.size() > 0) {
            bannerList.clear();
        }
        if(isClear) {
            bannerList = new ArrayList<BannerInfo>();
        }
    }

    /**
     * Empties the list but keeps the same object, so references returned by getBillingItemList see
     * the change.
     */
    public static void clearBillingItemInfoList() {
        if(billingItemList != null) {
            billingItemList.clear();
        }
    }

    public static void clearInterstitialList(boolean isClear) {
        if(interstitialList != null && interstitialList.size() > 0) {
            interstitialList.clear();
        }
        if(isClear) {
            interstitialList = new ArrayList<EventInfo>();
        }
    }

    /**
     * Always replaces the list after emptying it, whatever the earlier size.
     */
    public static void clearMovieDetailInfoList() {
        if(movieDetailList != null && movieDetailList.size() > 0) {
            movieDetailList.clear();
        }
        movieDetailList = new ArrayList<ProductDetailInfo>();
    }

    public static void clearMovieInfoList() {
        if(movieList != null && movieList.size() > 0) {
            movieList.clear();
        }
        movieList = new ArrayList<ProductInfo>();
    }

    /**
     * Billing items are cleared on every call, even when isClear is false. With isClear true, both
     * lists are replaced with new ones.
     */
    public static void clearProductList(boolean isClear) {
        if(productList != null && productList.size() > 0) {
            productList.clear();
        }
        clearBillingItemInfoList();
        if(isClear) {
            productList = new ArrayList<ProductInfo>();
            billingItemList = new ArrayList<BillingItemInfo>();
        }
    }

    /**
     * Always replaces the list after emptying it, so older references are left holding the emptied
     * object.
     */
    public static void clearRecorderDetailInfoList() {
        if(recorderDetailList != null && recorderDetailList.size() > 0) {
            recorderDetailList.clear();
        }
        recorderDetailList = new ArrayList<String>();
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this store.
     */
    public static ArrayList<BillingItemInfo> getBillingItemList() {
        return billingItemList;
    }

    /**
     * True only when the list exists and has at least one item.
     */
    public static boolean isBillingItemList() {
        return billingItemList != null && billingItemList.size() > 0;
    }

    /**
     * Removes every entry whose getSku() matches the given item, not only the first match.
     */
    public static void removeBillingItemChild(BillingItemInfo info) {
        if(billingItemList == null) return;
        // remove through the iterator so the loop can continue after a removal
        Iterator<BillingItemInfo> iterator = billingItemList.iterator();
        while(iterator.hasNext()) {
            BillingItemInfo billInfo = iterator.next();
            if(billInfo.getSku() == info.getSku()) {
                iterator.remove();
            }
        }
    }

    /**
     * A non-static inner class with no members, so creating one requires a StaticVars instance.
     */
    public class ResourceInfo {

    }
}
