package com.selnetor.framework.welmelix;

import java.util.HashMap;

/**
 * Reply of member/get_license_token: {"result_code": 1, "result_msg": "", "token": "<license token>"}.
 * Any other code, or no token, is a failure with result_msg as its message.
 */
public class WelmelixResponse {

    private final boolean success;
    private final String message;
    private final String token;

    public WelmelixResponse(HashMap<String, Object> result) {
        Object code = result.get("result_code");
        Object msg = result.get("result_msg");
        Object tok = result.get("token");
        this.message = msg instanceof String ? (String) msg : "";
        this.token = tok instanceof String ? (String) tok : "";
        this.success = code instanceof Integer && (Integer) code == 1 && !this.token.isEmpty();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
