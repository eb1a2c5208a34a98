/*
 * Fills one landing page from its arguments. It shows an icon resource if one was given, otherwise
 * an image loaded from a URL, and adds a title and a subtitle. The keys come from string resources
 * so that they match the ones the pager adapter wrote.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telrolin.R;

import imageloading.ImageLoader;

/**
 * One landing page: image, title and subtitle, from the arguments that
 * OSSLandingActivity.FeaturePagerAdapter sets under keys taken from string resources.
 */
public class FeatureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature, container, false);
        Bundle args = getArguments();
        if (args != null) {
            ImageView image = view.findViewById(R.id.image);
            // -1 marks no icon, so an icon takes priority over a URL. When neither is set, the
            // image view keeps what the layout gives it.
            int iconResId = args.getInt(getString(R.string.string_7f1200a5), -1);
            String imageUrl = args.getString(getString(R.string.string_7f1200a6));
            if (iconResId != -1) {
                image.setImageResource(iconResId);
            } else if (imageUrl != null) {
                ImageLoader.get().load(imageUrl).into(image);
            }
            ((TextView) view.findViewById(R.id.title)).setText(args.getString(getString(R.string.string_7f1200a7)));
            ((TextView) view.findViewById(R.id.subtitle)).setText(args.getString(getString(R.string.string_7f1200a8)));
        }
        return view;
    }
}
