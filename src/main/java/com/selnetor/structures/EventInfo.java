package com.selnetor.structures;

// 전면 이벤트 배너 정보
public class EventInfo {
    // 순위 (작을수록 자주 노출)
    public int rank = 0;
    // 다시 보지 않기 기간 (초)
    public int skipDuration = 0;
    public String eventId = "";
    public String title = "";
    public String description = "";
    // res/banner 아래 이미지 파일 이름
    public String imageName = "";
    public String eventUrl = "";
    public String actionText = "";
    public String skipText = "";
    public String actionBgColor = "";
    public String skipBgColor = "";
    public String actionTextColor = "";
    public String skipTextColor = "";
    public String bodyBgColor = "";
    public String topBgColor = "";
    public String closeColor = "";
}
