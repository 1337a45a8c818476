/*
 * Holds a title and a subtitle, both defaulting to empty strings.
 */
package com.selnetor.structures;

public class TabTitleInfo {

    // 타이틀
    public String title = "";

    // 서브 타이틀
    public String subTitle = "";

    public TabTitleInfo() {
        this.title = "";
        this.subTitle = "";
    }
}
