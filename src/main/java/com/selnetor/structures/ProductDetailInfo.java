package com.selnetor.structures;

import com.selnetor.framework.radio.struct.CommentsInfo;

import java.io.Serializable;

// 상품 상세 정보
public class ProductDetailInfo implements Serializable {
    // 타이틀
    public String title = "";
    // 썸네일 이미지 주소
    public String thumbnailUrl = "";
    // 포스터 이미지 주소
    public String posterUrl = "";
    // 공유하기 주소
    public String shareUrl = "";
    // 상세 페이지 주소
    public String detailUrl = "";
    // 댓글
    public CommentsInfo comments = null;
    // 즐겨찾기 여부
    public boolean isFavorite = false;
    // 선택 되었는지 정보
    public boolean isSelected = false;
    // 랭크
    public int rank = -1;
    // 총 카운트
    public int totalCount = -1;
    // 부가 정보
    public String subtitle = "";
    // 장르 (영화)
    public String genre = "";
    // 러닝 타임 (영화)
    public String runtime = "";
    // 감독
    public String director = "";
    // 출연진
    public String actors = "";
    // 날짜 정보
    public String releaseDate = "";
    // 등급
    public String rating = "";
    // 줄거리
    public String summary = "";
    // 카테고리
    public String category = "";
    // 작성자
    public String author = "";
    // 조회수
    public int viewCount = 0;
    // 좋아요
    public int likeCount = 0;
    // 성인 체크
    public boolean isAdult = false;
    // 다운로드 진행 정보
    public int selected_seek = 0;
    // 다운로드 버튼 상태
    public int button_status = 0;

    public ProductDetailInfo(){
        this.thumbnailUrl = "";
        this.posterUrl = "";
        this.shareUrl = "";
        this.detailUrl = "";

        this.author = "";

        this.viewCount = 0;
        this.likeCount = 0;

        this.isAdult = false;
    }
}
