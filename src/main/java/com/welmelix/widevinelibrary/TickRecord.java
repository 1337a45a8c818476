package com.welmelix.widevinelibrary;

/**
 * Row of the Time table: the latest wall-clock time the SDK has seen, and how often it checked.
 */
class TickRecord {
    String owner;
    long secureTime;
    long tickCount;
}
