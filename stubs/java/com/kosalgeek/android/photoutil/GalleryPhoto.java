// Stand-in for the kosalgeek photoutil library: builds the intent that lets the user pick one
// image from the device's gallery; the picked Uri comes back in the result's getData().
package com.kosalgeek.android.photoutil;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

public class GalleryPhoto {

    public GalleryPhoto(Context context) {
    }

    public Intent openGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
