/*
 * Wraps the activity so the crop fragment can set its result and finish it.
 */
package it.brinotor.ui.crop

class PhotoCropActivityListener(val activity: PhotoCropActivity): CropPhotoFragment.CropPhotoFragmentListener
