/*
 * Stand-in for PreviewView of androidx.camera:camera-view (the camera preview surface). The camera
 * is a device this build doesn't drive: the view shows no picture, and hands out the surface
 * provider that a Preview use case binds to.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return new Preview.SurfaceProvider() {
        };
    }
}
