/*
 * Serializable page of comments: the CommentInfo list, the total count, the page number starting
 * at 1, and a flag marking the last page.
 */
package com.selnetor.framework.radio.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsInfo implements Serializable {
    public ArrayList<CommentInfo> comments = null;
    public int totalCount = 0;
    public boolean pageEnd = false;
    public int page = 1;

    public CommentsInfo()
    {
        comments = new ArrayList<CommentInfo>();
        totalCount = 0;
        pageEnd = false;
        page = 1;
    }
}
