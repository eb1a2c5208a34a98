/*
 * Fragment base holding a PhotoView that subclasses assign and clear.
 */
package gallery;

import com.github.chrisbanes.photoview.PhotoView;

import lifecycle2.LoggingFragment;

public class PhotoFragmentBase extends LoggingFragment {

    public PhotoView photoView;

}
