/*
 * Describes one shipping option for display: id, image, heading, description and whether it is
 * selected.
 */
package com.valbedor.models;

public class ShippingModel {
    int id;
    /**
     * Held as an int rather than as an image object.
     */
    int img;
    String heading;
    String Description;
    /**
     * Public and false by default, so callers may toggle it directly as well as through
     * setSelected.
     */
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return Description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }



    public void setDescription(String description) {
        Description = description;
    }
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
