package com.selnetor.structures;

// 탭 메뉴 정보 관련 모델
public class TabMenuInfo {
    /**
     * 현재 메뉴 인덱스 정보
     */
    public int index = -1;
    /**
     * 메뉴 타이틀 정보
     */
    public String title = "";
    /**
     * 메뉴 URL 정보
     */
    public String url = "";
    /**
     * 메뉴 설명 정보
     */
    public String description = "";
    /**
     * 메뉴의 출력 순서
     */
    public int order = 0;
    /**
     * 메뉴 보여주는 여부
     */
    public boolean isShow = false;
    /**
     * 배지 여부
     */
    public boolean isBadge = false;

    // 정보를 확인하는 기능
    @Override
    public String toString() {
        return String.format("info: index - %d / order - %d / title - %s / url - %s / is_show - %s / is_badge - %s", this.index,
                this.order, this.title, this.url, this.isShow ? "true" : "false", this.isBadge ? "true" : "false");
    }
}
