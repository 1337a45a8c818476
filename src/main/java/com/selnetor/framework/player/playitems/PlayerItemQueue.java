/*
 * Ordered list of PlayerItems kept unique by cid. It is normally reached through a lazily created
 * shared instance, though the public constructor also allows separate queues. Adding stamps each
 * item with its list position, and every successful removal renumbers the rest, so stored indexes
 * match list positions after each add or remove.
 */
package com.selnetor.framework.player.playitems;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlayerItemQueue {

    private static PlayerItemQueue instance;

    private List<PlayerItem> items = null;

    public PlayerItemQueue() {
        super();
        this.items = new ArrayList<>();
    }

    private boolean containsCid(String cid) {
        if (this.items == null)
            return false;

        for (PlayerItem item : items) {
            // Objects.equals treats two null cids as equal, so only one item with a null cid can
            // be queued.
            if (Objects.equals(cid, item.getCid()))
                return true;
        }

        return false;
    }

    private void reindex() {
        for (int i = 0; i < this.items.size(); i++)
            this.items.get(i).setIndex(i);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static PlayerItemQueue getInstance() {
        if (instance == null) {
            synchronized (PlayerItemQueue.class) {
                if (instance == null) {
                    instance = new PlayerItemQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the new position, or -1 when an item with the same cid is already queued; a rejected
     * item keeps its old index. Example: with three items queued, the next add returns 3.
     */
    public int addItem(PlayerItem item) {
        int index = -1;
        if (containsCid(item.getCid()) == false) {
            index = getCount();
            this.items.add(item);
            item.setIndex(index);
        }
        return index;
    }

    public void clear() {
        if (this.items != null)
            this.items.clear();
    }

    public int getCount() {
        if (this.items != null)
            return this.items.size();
        return 0;
    }

    public int getIndex(String cid) {
        for (PlayerItem item : this.items) {
            if (Objects.equals(cid, item.getCid()))
                return item.getIndex();
        }
        return -1;
    }

    public PlayerItem getItem(int index) {
        if (this.items == null)
            return null;

        if (index >= 0 && index < getCount())
            return this.items.get(index);

        return null;
    }

    public void removeItem(PlayerItem item) {
        if (this.items != null && this.items.remove(item))
            reindex();

    }

    public void removeItem(int index) {
        if (this.items == null)
            return;
        // Only the upper bound is checked here, so callers pass a non-negative index.
        if (getCount() > index) {
            this.items.remove(index);
            reindex();
        }
    }
}
