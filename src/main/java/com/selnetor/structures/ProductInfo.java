package com.selnetor.structures;

// 강의 상품 정보
public class ProductInfo {
    // 상품 타입 (1: 멤버십)
    public int type = 0;
    // 상품 코드
    public String code = "";
    // 주문 인덱스
    public String order_idx = "";
    // 타이틀
    public String title = "";
    // 서브 타이틀
    public String subTitle = "";
    // 구매 여부
    public boolean isPurchased = false;
    // 수강 기간 (yyyyMMddHHmm...)
    public String period = "";
    // 선택 되었는지 정보
    public boolean isSelected = false;
    // 목록 내 위치
    public int course_idx = 0;
}
