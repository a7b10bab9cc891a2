package com.valbedor.models;

/**
 * One row of the permissions screen: the permission's name, why it is needed and its icon.
 */
public class RequestPermissionModel {

    private String name;
    private String description;
    private int img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
