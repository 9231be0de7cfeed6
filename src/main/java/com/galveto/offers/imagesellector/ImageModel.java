package com.galveto.offers.imagesellector;

/**
 * One tile of the image picker: a gallery image (image, isSelected) or a picker tile
 * (resImg, title). Written in Java so callers may use both the property and the getter form.
 */
public class ImageModel {
    private String image;
    private String title;
    private int resImg;
    private boolean isSelected;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResImg() {
        return resImg;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
