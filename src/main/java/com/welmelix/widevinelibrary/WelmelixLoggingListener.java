package com.welmelix.widevinelibrary;

/**
 * Receives the SDK's log lines (set with {@link WelmelixWVMSDK#setWelmelixLoggingListener}).
 */
public interface WelmelixLoggingListener {

    void log(String message);
}
