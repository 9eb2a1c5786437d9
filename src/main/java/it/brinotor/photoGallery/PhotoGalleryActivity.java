/*
 * Starts a photo gallery screen by making sure the shared image loader is initialised, then
 * showing a PhotoGalleryFragment that fills the activity's content area and receives the launching
 * intent's extras as its arguments.
 */
package it.brinotor.photoGallery;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvetro.core.internal.CoreActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PhotoGalleryActivity extends CoreActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The gallery's pages load their pictures through the image loader, set up once per process.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		Fragment PhotoGallery = new PhotoGalleryFragment();
		// The intent's extras become the fragment's arguments as they are.
		PhotoGallery.setArguments(getIntent().getExtras());

		// Replace swaps out whatever fragment already sits in the content view, and the class-name
		// tag lets the fragment be looked up later.
		getSupportFragmentManager().beginTransaction()
		.replace(android.R.id.content, PhotoGallery, PhotoGalleryFragment.class.getSimpleName()).commit();
	}
}
