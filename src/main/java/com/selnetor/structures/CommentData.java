/*
 * Serializable holder that pairs an int type and an index with an optional ProductDetailInfo and
 * an optional RadioPlayInfo. The four constructors all set the type and index, and then set none,
 * one or both of the two payloads; any payload that is not passed stays null. All fields are
 * private and are set only by the constructors, so each getter returns exactly what construction
 * received.
 */
package com.selnetor.structures;

import com.selnetor.framework.radio.struct.RadioPlayInfo;

import java.io.Serializable;

public class CommentData implements Serializable {
    private int type;
    private int index;
    private RadioPlayInfo radioInfo;
    private ProductDetailInfo movieInfo;

    public CommentData(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public CommentData(int type, int index, ProductDetailInfo movieInfo){
        this.type = type;
        this.index = index;
        this.movieInfo = movieInfo;

    }


    public CommentData(int type, int index, RadioPlayInfo radioInfo){
        this.type = type;
        this.index = index;
        this.radioInfo = radioInfo;
    }

    public CommentData(int type, int index, ProductDetailInfo movieInfo, RadioPlayInfo radioInfo){
        this.type = type;
        this.index = index;
        this.movieInfo = movieInfo;
        this.radioInfo = radioInfo;
    }

    public int getIndex() {
        return index;
    }

    public ProductDetailInfo getMovieInfo() {
        return movieInfo;
    }

    public RadioPlayInfo getRadionInfo() {
        return radioInfo;
    }

    public int getType() {
        return type;
    }
}
