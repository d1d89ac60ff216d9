/*
 * Holds one gift entry as plain data: an id, an image URL and a count, written through setters and
 * read through getters with no checks.
 */
package com.zalverel.app.module.zone.model;

public class UserGifts {
    private String id;
    private String giftUrl;
    private int count;

    public String getId() {
        return id;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getCount() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
