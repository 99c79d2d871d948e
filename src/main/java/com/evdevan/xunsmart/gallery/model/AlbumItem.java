package com.evdevan.xunsmart.gallery.model;

/**
 * One row of a gallery list: type 0 is a day header (key = the day), type 1 a file.
 */
public class AlbumItem {
    public int type;
    public String key;
    public GalleryFile file;
    public boolean selected;

    public AlbumItem(int type, String key, GalleryFile file) {
        this.type = type;
        this.key = key;
        this.file = file;
    }
}
