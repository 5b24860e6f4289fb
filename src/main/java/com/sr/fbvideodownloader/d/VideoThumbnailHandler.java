/*
 * Plugs into Picasso as a RequestHandler. Requests whose URI scheme equals videoScheme are claimed
 * here. The URI's path is handed to ThumbnailUtils to build a small frame image, which is reported
 * as loaded from disk.
 */
package com.sr.fbvideodownloader.d;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load a video file's thumbnail from an address of the form videoScheme:path.
 */
public class VideoThumbnailHandler extends RequestHandler {
    public String videoScheme = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        // Compared against the public field at request time, so changing videoScheme changes which
        // URIs are claimed.
        return this.videoScheme.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        return new Result(thumbnail, Picasso.LoadedFrom.DISK);
    }
}
