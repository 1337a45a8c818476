// Stand-in for Play Licensing (LVL; not served): AESObfuscator, kept only as the argument of ServerManagedPolicy.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
