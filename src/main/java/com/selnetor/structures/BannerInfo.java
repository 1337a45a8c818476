package com.selnetor.structures;

// 하단 배너 정보
public class BannerInfo {
    public String text = "";
    public String subText = "";
    public String textColor = "";
    public String subTextColor = "";
    // res/banner 아래 이미지 파일 이름
    public String imageName = "";
    // 1: 라이브
    public int type = 0;
    public boolean isLive = false;
    public String linkUrl = "";
}
