/*
 * Fetches a contact's photo for a phone number with two content-provider queries. findPhotoId
 * looks the number up through the phone filter URI, sorted by display name, and takes the first
 * match's PHOTO_ID. loadPhotoBitmap then reads that Data row's photo blob and decodes it.
 * getContactPhoto returns null when no contact matches or the photo cannot be read or decoded.
 */
package com.app.autocallrecorder.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactPicHelper {

    /**
     * Single-column projections: the photo id from the lookup row and the raw photo bytes from the
     * Data row.
     */
    private final static String[] photoIdProjection = new String[]{
            ContactsContract.PhoneLookup.PHOTO_ID
    };
    private final static String[] photoDataProjection = new String[]{
            ContactsContract.CommonDataKinds.Photo.PHOTO
    };

    /**
     * Decodes the first row's blob into a Bitmap. A missing row, a null blob or any query failure,
     * including a null cursor, returns null.
     */
    private static Bitmap loadPhotoBitmap(final ContentResolver contentResolver, final int photoId) {
        Bitmap photo = null;
        try {
            final Uri photoUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
            final Cursor photoCursor = contentResolver.query(photoUri, photoDataProjection, null, null, null);
            if (photoCursor.moveToFirst()) {
                final byte[] photoBlob = photoCursor.getBlob(0);
                if (photoBlob != null) {
                    photo = BitmapFactory.decodeByteArray(photoBlob, 0, photoBlob.length);
                }
            }
            photoCursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return photo;
    }

    /**
     * Returns the PHOTO_ID of the first matching contact in display-name order, or null when
     * nothing matches or reading the row fails. The query runs outside the try, so its own
     * exceptions reach the caller; the cursor is closed in finally.
     */
    private static Integer findPhotoId(final ContentResolver contentResolver, final String phoneNumber) {
        Cursor phones = contentResolver.query(
                Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber)), photoIdProjection, null, null,
                ContactsContract.PhoneLookup.DISPLAY_NAME + " ASC");
        Integer photoId = null;
        try {
            if (phones != null && phones.moveToFirst()) {
                int idIndex = phones.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_ID);
                photoId = phones.getInt(idIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (phones != null) {
                phones.close();
            }
        }
        return photoId;
    }

    public static Bitmap getContactPhoto(Context context, String phoneNumber) {
        final ContentResolver contentResolver = context.getContentResolver();
        Bitmap dp = null;

        final Integer photoId = findPhotoId(contentResolver, phoneNumber);
        if (photoId != null) {
            dp = loadPhotoBitmap(contentResolver, photoId);
        }

        if (dp != null) {
            return dp;
        }
        return null;
    }

}
