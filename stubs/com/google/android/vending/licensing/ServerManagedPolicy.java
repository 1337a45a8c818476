// Stand-in for Play Licensing (LVL; not served): ServerManagedPolicy. No licence server answers here, so no response is ever stored.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
