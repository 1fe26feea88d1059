/*
 * Shows a single image full screen on a zoomable pager page. onCreate reads the exMedia extra as a
 * string; when it contains http, the bitmap is downloaded on a worker thread behind a progress
 * dialog and posted back to the UI thread, and otherwise the string is passed on as a URI.
 * prepareAdapter loads the adapter with exactly one of the two sources, and the adapter builds a
 * PhotoView for each page request.
 */
package com.me.app.mediacast;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.media.MediaRouteSelector;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.me.app.mediacast.util.AndroidUtil;
import com.me.app.mediacast.util.HackyViewPager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends ActionBarActivity {

	private ViewPager iv;
	private VideoCastManager mCastManager;
	private MediaRouteSelector mMediaRouteSelector;
	private MenuItem menuLockItem;
	private static final String ISLOCKED_ARG = "isLocked";


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the content view
		super.setContentView(R.layout.image_activity);

        try {
           	mCastManager = VideoCastManager.getInstance();
		} catch (CastException e) {
			e.printStackTrace();
		}
            mMediaRouteSelector = mCastManager.getMediaRouteSelector();
		
		iv = (HackyViewPager) findViewById(R.id.image_activity_image);
		Bundle extras = getIntent().getExtras();
		// The extra is stored as a Serializable and cast back to String.
		String exMedia  = (String)extras.getSerializable("exMedia");
		final Uri imageUri = Uri.parse(exMedia);
		// http and https addresses take the download path.
		if (AndroidUtil.isHttpUrl(exMedia)){
			try {
				// Indeterminate and cancelable: the user can dismiss it while the download goes
				// on.
				final ProgressDialog dialog = ProgressDialog.show(ImageViewActivity.this, "Loading", "Please wait. Loading media..", true, true);  
				Thread thread = new Thread(new Runnable(){
				   	@Override
					public void run() {
						Bitmap bm = null;
						try {
							URL aURL = new URL(imageUri.toString());
							// If the stream cannot be decoded, or an exception is caught, bm stays
							// null and a null bitmap is passed on.
							bm = BitmapFactory.decodeStream(aURL.openConnection().getInputStream());
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
						final Bitmap finalbm = bm;
						// The adapter must be set on the UI thread, so it is posted rather than
						// set from the worker.
						iv.post(new Runnable(){
			                @Override
			                public void run() {
			                	prepareAdapter(null, finalbm);
			                }
			            });

					}
				 });
				thread.start();
			} catch (Exception e) {
			}
		}
		else{
			prepareAdapter(imageUri.toString(), null);
		}
	}
		
	/**
	 * A null sDrawable picks the bitmap path, so only one of the two arguments is used; each path
	 * gives a one-element array and so a single page.
	 */
	private void prepareAdapter(String sDrawable, Bitmap b) {
		SamplePagerAdapter adapter = new SamplePagerAdapter();
		if (sDrawable == null){
			Bitmap[] bArray = {b};
			adapter.setBitmap(bArray);
		}
		else {
			String[] sArray = {sDrawable};
			adapter.setDrawables(sArray);
		}
		iv.setAdapter(adapter);
	}

	static class SamplePagerAdapter extends PagerAdapter {

		/**
		 * Like the bitmap array, it belongs to each instance.
		 */
		private String[] sDrawables = null;
		private Bitmap[] sBitmaps;
		private PhotoView photoView = null;

		
		/**
		 * Setting one source clears the other, so getCount and instantiateItem read only the
		 * current source.
		 */
		public  void setDrawables(String[] d){
			sDrawables = d;
			if (sBitmaps != null){
				sBitmaps = null;
			}
		}
		
		public  void setBitmap(Bitmap[] b){
			sBitmaps = b;
			if (sDrawables != null){
				sDrawables = null;
			}
		}
		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {

			// The drawable array takes precedence; with either one-element array the count is 1.
			return sDrawables!=null ? sDrawables.length:sBitmaps.length ;
		}

        /*
		 * (non-Javadoc)
		 *
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {

			// Now just add PhotoView to ViewPager and return it

            photoView = new PhotoView(container.getContext());
            // Always uses index 0 whatever the position, which is correct only because each array
            // holds one element.
            if (sDrawables == null){
            	photoView.setImageBitmap(sBitmaps[0]);
            }
            else{
                photoView.setImageURI(Uri.parse(sDrawables[0]));
            }
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key object.
			container.removeView((View) object);
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}
		
		protected void setBitMap(Bitmap bm){
			photoView.setImageBitmap(bm);
		}

	}
}
