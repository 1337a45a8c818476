/*
 * Serializable value object describing one playable entry: content, bookmark, security and
 * thumbnail URLs, identifiers, a MovieType and a ThumbnailType, a resume position and a selection
 * flag. Setters return the same instance so they can be chained after PlayerItemBuilder.build();
 * setSelected is the exception and returns nothing. String fields start empty rather than null.
 */
package com.selnetor.framework.player.playitems;

import com.selnetor.framework.player.enums.MovieType;
import com.selnetor.framework.player.enums.ThumbnailType;

import java.io.Serializable;

public class PlayerItem implements Serializable {

    /**
     * Stays -1 until PlayerItemQueue.addItem assigns the item's list position; the queue rewrites
     * it after removals.
     */
    private int index = -1;
    private String title = "";
    private String userId = "";
    private String cid = "";
    private String orderId = "";
    private String extraData = "";
    private String customData = "";
    private String contentUrl = "";
    private String bookmarkUrl = "";
    private String securityUrl = "";
    /**
     * For WEB thumbnails, PlayerFramePreview uses this as a String.format pattern filled with the
     * 10-second interval number, so it must hold one integer format specifier.
     */
    private String thumbnailUrl = "";
    private MovieType movieType = MovieType.NONE;
    /**
     * NATIVE by default. Any value other than WEB makes PlayerFramePreview open the content
     * locally and render frames through NDK.
     */
    private ThumbnailType thumbType = ThumbnailType.NATIVE;
    private long position = 0;
    private boolean selected = false;
    private String scheme = "";

    public String getBookmarkUrl() {
        return bookmarkUrl;
    }

    public String getCid() {
        return cid;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCustomData() {
        return customData;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getIndex() {
        return index;
    }

    public MovieType getMovieType() {
        return movieType;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPosition() {
        return position;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSecurityUrl() {
        return securityUrl;
    }

    public ThumbnailType getThumbType() {
        return thumbType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only for STREAM, STREAM_CLIP and STREAM_SCHEME. Every other MovieType, including the
     * default NONE, counts as non-web.
     */
    public boolean isWebContents() {
        switch (movieType) {
            case STREAM:
            case STREAM_CLIP:
            case STREAM_SCHEME:
                return true;
        }
        return false;
    }

    public PlayerItem setBookmarkUrl(String bookmarkUrl) {
        this.bookmarkUrl = bookmarkUrl;
        return this;
    }

    /**
     * The cid is the key PlayerItemQueue uses to reject duplicates and to look items up. Changing
     * it after the item is queued changes later addItem and getIndex matches.
     */
    public PlayerItem setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public PlayerItem setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public PlayerItem setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public PlayerItem setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public PlayerItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public PlayerItem setMovieType(MovieType movieType) {
        this.movieType = movieType;
        return this;
    }

    public PlayerItem setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PlayerItem setPoisition(long position) {
        this.position = position;
        return this;
    }

    public PlayerItem setSecuriyUrl(String securityUrl) {
        this.securityUrl = securityUrl;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a setter chain.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PlayerItem setThumbType(ThumbnailType thumbType) {
        this.thumbType = thumbType;
        return this;
    }

    public PlayerItem setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public PlayerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayerItem setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
