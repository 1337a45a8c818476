package com.selnetor.framework.radio.struct;

import java.io.Serializable;

// 라디오 재생 정보
public class RadioPlayInfo implements Serializable {
    // 라디오 항목 인덱스 (ri_idx)
    public int index = -1;
    public int rbIdx = -1;
    public String title = "";
    public String artist = "";
    public String thumbnail = "";
    // 이어듣기 위치 (초)
    public String startTime = "0";
    // 길이 (초)
    public String duration = "0";
    public String mediaPath = "";
    public boolean isBadge = false;
    public boolean isResumeItem = false;
    public CommentsInfo comments = null;
}
