/*
 * Holds one shared list of found images and a selected index; GalleryActivity reads both when it
 * builds its pager, and getInstance creates the instance lazily without locking.
 */
package com.galrifen.callerid.imagefinder.gallery;

import com.galrifen.callerid.imagefinder.DuplicateImageFindTask;

import java.util.ArrayList;
import java.util.List;

public class Gallery {

    private static Gallery instance;

    public static Gallery getInstance() {
        if(null == instance) instance = new Gallery();
        return instance;
    }

    private List<DuplicateImageFindTask.ImageHolder> images = new ArrayList<>();
    public int position;

    private Gallery() {

    }

    public List<DuplicateImageFindTask.ImageHolder> getImages() {
        return images;
    }

}
