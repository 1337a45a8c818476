package com.selnetor.structures;

import com.selnetor.util.CommonUtil;

import java.util.HashMap;

public class LoginInfo {
    /**
     * 사용자 정보를 가져올 때 사용되는 mid 정보
     */
    public String mid;

    /**
     * 사용자 정보를 가져올 때 사용되는 app_token 정보
     */
    public String appToken;

    /**
     * 사용자 정보를 가져올 때 사용되는 auth_type 정보
     */
    public String authType;

    public LoginInfo(){
        this.mid = "";
        this.appToken = "";
        this.authType = "";
    }

    public LoginInfo(HashMap<String, String> info){
        if(info == null)
            return;

        if(info.containsKey("mid") && CommonUtil.getType(info.get("mid"),"String"))
            this.mid = info.get("mid").toString();
        if(info.containsKey("app_token") && CommonUtil.getType(info.get("app_token"),"String"))
            this.appToken = info.get("app_token").toString();
        if(info.containsKey("auth_type") && CommonUtil.getType(info.get("auth_type"),"String"))
            this.authType = info.get("auth_type").toString();
    }
}
