/*
 * Swaps the photo and the map between a card's two image views when the card is tapped. onClick
 * shrinks the main photo view and enlarges the card at the same moment, and when each animation
 * ends the images are reloaded according to the card's tag. The tag, "map" or "photo", is set to
 * "map" by the pager adapter and toggled only by the zoomOut end handler, so the tag's state at
 * each end decides which picture goes where.
 */
package com.telrolin.timecard.employer.activity;

import imageloading.ImageLoader;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.telrolin.rest.model.timecard.Event;

public final class MapPhotoFlipListener implements View.OnClickListener {
    public final ImageView photoView;
    public final ScaleAnimation zoomOut;
    public final CardView cardView;
    public final ScaleAnimation zoomIn;
    public final ImageView locationIcon;
    public final Event event;
    public final ImageView mapView;
    public final String mapUrl;

    public MapPhotoFlipListener(ImageView photoView, ScaleAnimation zoomOut, CardView cardView, ScaleAnimation zoomIn, ImageView locationIcon, Event event, ImageView mapView, String mapUrl) {
        this.photoView = photoView;
        this.zoomOut = zoomOut;
        this.cardView = cardView;
        this.zoomIn = zoomIn;
        this.locationIcon = locationIcon;
        this.event = event;
        this.mapView = mapView;
        this.mapUrl = mapUrl;
    }

    @Override
    public void onClick(View view) {
        // Both animations start together with equal length. Each click replaces both listeners,
        // since an Animation keeps only one.
        photoView.startAnimation(zoomOut);
        cardView.startAnimation(zoomIn);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The icon is hidden while either picture is moving.
                locationIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // "map" means the small view holds the map: it now gets the photo, the tag becomes
                // "photo" and the icon shows. Any other tag swaps back to the map and hides the
                // icon.
                if (cardView.getTag().equals("map")) {
                    ImageLoader.get().load(event.bio_value.replace(" ", "%20")).into(mapView);
                    cardView.setTag("photo");
                    locationIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.get().load(mapUrl).into(mapView);
                    cardView.setTag("map");
                    locationIcon.setVisibility(View.GONE);
                }

            }
        });
        zoomIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                locationIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Loads into the main view whichever picture the tag names at this moment, so the
                // result depends on whether the zoomOut handler has already flipped the tag.
                if (cardView.getTag().equals("map")) {
                    ImageLoader.get().load(mapUrl).into(photoView);
                    locationIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.get().load(event.bio_value.replace(" ", "%20")).into(photoView);
                    locationIcon.setVisibility(View.GONE);
                }
            }
        });

    }
}
