/*
 * Caches Drawable values under Object keys, passing 10 to BoundedCache.
 */
package com.google.android.gms.internal.base;

import cache.BoundedCache;

import android.graphics.drawable.Drawable;

public final class zak extends BoundedCache<Object,Drawable> {
	public zak() {
		super(10);
	}
}
