package com.selrifen.skb.provider;

import java.lang.reflect.Field;

abstract class SkbSystemInfo {
    /** 
     * Tells whether signatures have to be served through SkbSignatureSpiWrapper.
     * @return true on Android below API level 21, false otherwise.
     */
    public static boolean useSignatureSpiWrapper() {
        boolean useSignatureSpiWrapper = false;

        try {
            Class versionClass = Class.forName("android.os.Build$VERSION");
            try {
                Field versionField = versionClass.getField("SDK_INT");
                versionField.setAccessible(true);
                try {
                    useSignatureSpiWrapper =
                        (Integer) versionField.get(versionField) < 21;
                } catch (IllegalAccessException ignored) {
                }
            } catch (NoSuchFieldException ignored) {
            }
        } catch (ClassNotFoundException ignored) {
        }
        return useSignatureSpiWrapper;
    }
}
