/*
 * Holds app-wide lists of banners, products, movies and movie details in public static fields. The
 * lists are created only in the private constructor, so getInstance must run before any add method
 * is called; the add methods append directly to the fields. Each clear method empties its list.
 * When isClear is true it also sets the field to null. getInstance never rebuilds a list after
 * that, because the constructor runs only once.
 */
package com.selnetor.util;

import com.selnetor.structures.BannerInfo;
import com.selnetor.structures.ProductDetailInfo;
import com.selnetor.structures.ProductInfo;

import java.util.ArrayList;

public class StaticData {
    public static ArrayList<BannerInfo> bannerInfoList;
    public static ArrayList<ProductInfo> productInfoList;
    public static ArrayList<ProductInfo> movieInfoList;
    public static ArrayList<ProductDetailInfo> movieDetailInfoList;

    /**
     * Created on the first call to getInstance.
     */
    private static StaticData instance = null;

    /**
     * The constructor assigns static fields, so the lists exist only after the first instance has
     * been made.
     */
    private StaticData() {
        bannerInfoList = new ArrayList<BannerInfo>();
        productInfoList = new ArrayList<ProductInfo>();
        movieInfoList = new ArrayList<ProductInfo>();
        movieDetailInfoList = new ArrayList<ProductDetailInfo>();
    }

    public static StaticData getInstance() {
        if(instance == null) {
            instance = new StaticData();
        }
        return instance;
    }

    public static void addBannerInfo(BannerInfo info) {
        bannerInfoList.add(info);
    }

    public static void addMovieDetailInfo(ProductDetailInfo info) {
        movieDetailInfoList.add(info);
    }

    public static void addMovieInfo(ProductInfo info) {
        movieInfoList.add(info);
    }

    public static void addProductInfo(ProductInfo info) {
        productInfoList.add(info);
    }

    /**
     * The size check only skips clearing a list that is already empty. With isClear true the field
     * becomes null whatever its earlier contents.
     */
    public static void clearBannerList(boolean isClear) {
        if(bannerInfoList != null && bannerInfoList.size() > 0) {
            bannerInfoList.clear();
        }
        if(isClear) {
            bannerInfoList = null;
        }
    }

    /**
     * Same rule as clearBannerList: emptied, then set to null when isClear is true.
     */
    public static void clearMovieDetailInfoList(boolean isClear) {
        if(movieDetailInfoList != null && movieDetailInfoList.size() > 0) {
            movieDetailInfoList.clear();
        }
        if(isClear) {
            movieDetailInfoList = null;
        }
    }

    public static void clearMovieInfoList(boolean isClear) {
        if(movieInfoList != null && movieInfoList.size() > 0) {
            movieInfoList.clear();
        }
        if(isClear) {
            movieInfoList = null;
        }
    }

    /**
     * Same rule as clearBannerList: emptied, then set to null when isClear is true.
     */
    public static void clearProductList(boolean isClear) {
        if(productInfoList != null && productInfoList.size() > 0) {
            productInfoList.clear();
        }
        if(isClear) {
            productInfoList = null;
        }
    }
}
