/*
 * Builds a centred box holding a spinner and a hidden image. It then starts a background load of
 * the image from the given address. When the load completes, it hides the spinner and shows the
 * image. The load is an anonymous subclass of General.LoadImageUrl, and its completion hook does
 * the swap.
 */
package com.prinerix;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinner (child 0) while the image at the given address is downloaded in the background,
 * then the image itself (child 1).
 */
public class LoaderImageView extends LinearLayout {

	public LoaderImageView(Context context, String url) {
		super(context);
		setGravity(Gravity.CENTER);
		final ProgressBar spinner = new ProgressBar(context);
		addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		final ImageView image = new ImageView(context);
		image.setScaleType(ScaleType.FIT_CENTER);
		// GONE rather than INVISIBLE, so until the load ends the image takes no space and the
		// spinner is the only thing laid out in the centre.
		image.setVisibility(View.GONE);
		addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		new General.LoadImageUrl(url, image, context) {
			@Override
			protected void onPostExecute(Bitmap result) {
				// Nothing here checks result, so even a null bitmap still leads to the spinner
				// being hidden and the image view being shown.
				super.onPostExecute(result);
				spinner.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
			}
		}.execute();
	}
}
