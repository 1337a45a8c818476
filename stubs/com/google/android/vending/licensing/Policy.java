// Stand-in for Play Licensing (LVL, com.google.android.vending.licensing; not served): the policy type and its reason codes.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;
}
