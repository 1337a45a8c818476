/*
 * Holds the code and message that SchemeActivity checks after playing a clip.
 */
package com.selnetor.android.activity;

class SchemeResult {
    public int code;
    public String message;

    public SchemeResult(int code, String msg){
        this.code = code;
        this.message = msg;
    }
}
