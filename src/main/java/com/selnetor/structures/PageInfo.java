package com.selnetor.structures;

public class PageInfo {
    int tabIdx;
    String linkType;
    /**
     * 방송 ID, 게시물 인덱스, 상품 인덱스 등 항목의 인덱스 정보
     */
    int itemIdx;

    public PageInfo(int tabIdx, String pageType) {
        this.tabIdx = tabIdx;
        this.linkType = pageType;
    }

    public PageInfo(int tabIdx, String pageType, int itemIdx) {
        this.tabIdx = tabIdx;
        this.linkType = pageType;
        this.itemIdx = itemIdx;
    }

    // 현재 탭 인덱스 정보를 가져온다.
    public int getTabIdx() {
        return this.tabIdx;
    }

    // 현재 탭의 페이지 타입 정보를 가져온다.
    public String getLinkType() {
        return this.linkType;
    }

    public int getItemIdx() {
        return this.itemIdx;
    }
}
