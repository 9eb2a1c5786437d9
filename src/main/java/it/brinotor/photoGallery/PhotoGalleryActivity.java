package it.brinotor.photoGallery;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvetro.core.internal.CoreActivity;

public class PhotoGalleryActivity extends CoreActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Fragment PhotoGallery = new PhotoGalleryFragment();
		// Intent extras become the fragment's arguments, and the fragment replaces the whole
		// content view, tagged by its class name.
		PhotoGallery.setArguments(getIntent().getExtras());

		getSupportFragmentManager().beginTransaction()
		.replace(android.R.id.content, PhotoGallery, PhotoGalleryFragment.class.getSimpleName()).commit();
	}
}
