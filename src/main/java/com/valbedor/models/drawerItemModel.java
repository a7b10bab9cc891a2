package com.valbedor.models;

/**
 * One entry of the navigation drawer: its title and icon.
 */
public class drawerItemModel {

    private String title;
    private int resource;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
