// Stand-in for Play Licensing (LVL; not served): the obfuscator type a policy is built with. The stand-in caches nothing, so it has no members.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
