/*
 * Event holding a single Uri in a public field that can be reassigned.
 */
package com.evlenix.fulidashi.event;

import android.net.Uri;

public class CropUriEvent {

    public Uri uri;

    public CropUriEvent(Uri uri) {
        this.uri = uri;
    }
}
