/*
 * Shows one onboarding page picked by the position argument that newInstance stores and onCreate
 * reads. Page 0 shows the first-page layout, page 4 the middle layout, and any other page shows
 * the image view, which gets a downsampled screenshot for pages 1 to 3. decodeSampledBitmap and
 * calculateInSampleSize size that screenshot to about 360 by 640 so a full-size drawable is never
 * decoded.
 */
package com.sr.fbvideodownloader.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sr.fbvideodownloader.R;

public class GetStartedFragment extends Fragment {


    private int page;

    private ImageView imageView;
    private boolean fromDownloadFragment;
    private RelativeLayout firstPage;
    private RelativeLayout middlePage;



    public static GetStartedFragment newInstance(int page, boolean fromDownloadFragment) {
        GetStartedFragment fragment = new GetStartedFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putBoolean("isFromDownloadFragment", fromDownloadFragment);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Decodes in two passes: bounds only to read the size, then the pixels at the sample size
     * chosen from those bounds.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth, int reqHeight){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res,id,options);

        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res,id,options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at least the requested
     * size. For a 1440 by 2560 image and 360 by 640: halves are 720 and 1280, so 1 becomes 2 (1280
     * ≥ 640, 720 ≥ 360), then 4 (640 ≥ 640, 360 ≥ 360), and stops at 4 (320 < 640), decoding 360
     * by 640.
     */
    public static int calculateInSampleSize(BitmapFactory.Options
                                                    options,int reqWidth, int reqHeight){

        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;


        // An image no larger than the request in both directions keeps sample size 1.
        if(height>reqHeight || width > reqWidth) {

            final int halfHeight = height/2;
            final int halfWidth = width/2;

            while(halfHeight/sampleSize >= reqHeight && halfWidth/sampleSize>=reqWidth)
                sampleSize *= 2;

        }
        return sampleSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments page stays 0, so the first-page layout is shown.
        if (getArguments() != null) {
            page = getArguments().getInt("position");
            fromDownloadFragment = getArguments().getBoolean("isFromDownloadFragment");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started, container, false);
        imageView = view.findViewById(R.id.iv_getStartedImage);
        firstPage = view.findViewById(R.id.rlFirstPage);
        middlePage = view.findViewById(R.id.rlMiddlePage);

        // Exactly one of the three views is visible for each page value.
        if (page == 0) {
            imageView.setVisibility(View.GONE);
            firstPage.setVisibility(View.VISIBLE);
            middlePage.setVisibility(View.GONE);
        } else if (page == 4) {
            imageView.setVisibility(View.GONE);
            firstPage.setVisibility(View.GONE);
            middlePage.setVisibility(View.VISIBLE);
        } else {
            middlePage.setVisibility(View.GONE);
            firstPage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            showPageImage();
        }

        return view;
    }

    /**
     * Page numbers other than 1, 2 or 3 reach the image branch but set no bitmap.
     */
    private void showPageImage() {
        switch (page) {
            case 1:
                imageView.setImageBitmap(decodeSampledBitmap(getResources(),R.drawable.screen1,360,640));
                break;
            case 2:
                imageView.setImageBitmap(decodeSampledBitmap(getResources(),R.drawable.screen3,360,640));
                break;
            case 3:
                imageView.setImageBitmap(decodeSampledBitmap(getResources(),R.drawable.screen4,360,640));
                break;
        }
    }
}
