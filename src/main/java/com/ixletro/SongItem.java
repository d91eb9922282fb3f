package com.ixletro;

/**
 * One sound of the grid: its file name, its path inside the assets and its image.
 */
public class SongItem {
    private String fileName;
    private String path;
    private int imageResId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
