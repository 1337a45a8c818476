/*
 * Serializable record of one comment: level, reply count, status, text, author, write date and
 * deleted flag.
 */
package com.selnetor.framework.radio.struct;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public int level = 0;
    public int replyCount = 0;
    public int status = 1;
    public String content = "";
    public String author = "";
    public String writeDate = "";
    public boolean deleted = false;
}
