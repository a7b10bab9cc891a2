/*
 * Carries a camera id, a Bitmap and a File together as mutable state, with no validation in any
 * setter.
 */
package com.valbedor.models;

import android.graphics.Bitmap;

import java.io.File;

public class CameraPojo {
    public String cmaeraid;
    public Bitmap image;

    public String getCmaeraid() {
        return cmaeraid;
    }

    public void setCmaeraid(String cmaeraid) {
        this.cmaeraid = cmaeraid;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Package-private, unlike the two public fields above, so other packages reach it only through
     * the accessors.
     */
    File filePath;

    public File getFilePath() {
        return filePath;
    }

    public void setFilePath(File filePath) {
        this.filePath = filePath;
    }
}
