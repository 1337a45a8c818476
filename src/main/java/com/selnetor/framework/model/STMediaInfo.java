package com.selnetor.framework.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Entity(tableName = "media_info", indices = { @Index(value = {"user_id", "cid"}, unique = true) })
public class STMediaInfo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "idx")
    public int index;              // 인덱스
    @ColumnInfo(name = "user_id")
    public String userId;          // 사용자 아이디
    public String cid;             // 컨텐츠 아이디
    @ColumnInfo(name = "opt_id")
    public String optId;           // 옵션 아이디
    @ColumnInfo(name = "file_name")
    public String fileName;        // 파일 이름
    @ColumnInfo(name = "content_path")
    public String contentPath;     // 설치 경로
    @ColumnInfo(name = "content_url")
    public String contentUrl;      // 다운로드 주소
    @ColumnInfo(name = "log_url")
    public String logUrl;           // 로그 URL
    @ColumnInfo(name = "start_date")
    public String startDate;       // 시작 날짜
    @ColumnInfo(name = "expire_date")
    public String expireDate;      // 종료 날짜
    public int progress;           // 다운로드 진행률
    @ColumnInfo(name = "content_size")
    public long contentSize;       // 컨텐츠 크기
    public long length;            // 컨텐츠 재생시간
    @ColumnInfo(name = "group_name")
    public String groupName;       // 그룹 이름
    public String category;        // 카테고리
    public int state;              // 상태
}
