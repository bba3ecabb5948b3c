// Stand-in for PhotoView (com.github.chrisbanes.photoview): an image view showing a photo fitted and
// centred (ImageView's default scale type). Zoom gestures are not imitated.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * PhotoView also has PhotoView(Context); this stub does not.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
