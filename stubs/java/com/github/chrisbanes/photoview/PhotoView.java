// Stand-in for PhotoView (com.github.chrisbanes.photoview), a zoomable ImageView that no served
// package provides. The app only shows a picture in it and reads its drawing cache, which a plain
// ImageView does; pinch zoom is left out.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
