package com.galrifen.callerid.imagefinder;

/**
 * The duplicate-photo finder. Its search is started by nothing in the app; the gallery shows the
 * images it found, as ImageHolders.
 */
public class DuplicateImageFindTask {

    /** One image found on the device, by its file path. */
    public static class ImageHolder {
        /**
         * The path is set once in the constructor and is never checked for null or existence.
         */
        private final String path;

        public ImageHolder(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
