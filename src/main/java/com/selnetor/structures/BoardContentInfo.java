/*
 * Groups the data for one board screen: product and radio lists or single items, a tab title, tab
 * names and URLs, and paging state that starts at page 1, offset 0, not loaded.
 */
package com.selnetor.structures;

import com.selnetor.framework.radio.struct.RadioPlayInfo;

import java.util.ArrayList;

public class BoardContentInfo {
    // 상품 정보
    public ArrayList<ProductDetailInfo> products = null;

    // 라디오 정보
    public ArrayList<RadioPlayInfo> radioPlays = null;

    // 타이틀
    public TabTitleInfo tabTitle = null;

    public RadioPlayInfo radioPlay = null;

    public ProductDetailInfo product = null;

    public String[] tabNames = null;

    public String[] tabUrls = null;

    public int page = 1;

    public int offset = 0;

    public boolean isLoaded = false;
}
