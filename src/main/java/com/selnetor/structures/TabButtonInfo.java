/*
 * Holds no state; its only constructor takes a tab index, a string and an int.
 */
package com.selnetor.structures;

public class TabButtonInfo {

    public TabButtonInfo(int tabIdx, String unique, int type) {
    }
}
