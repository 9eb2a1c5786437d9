/*
 * Shows a swipeable pager of photos, either a list of gallery elements passed in the arguments or
 * a single panoramic image, and sets everything up in onCreateView from the argument bundle. Page
 * scroll callbacks pick the title text and which toolbar buttons are visible for the page under
 * the pager. The delete button opens a confirmation dialog, then either deletes the stored photo
 * and finishes with a result, or appends the photo to the track's "phototoremove" extras list and
 * rebuilds the pager. Text typed in a page's comment box is written back to the current element
 * and saved in onDestroyView. Panoramas not yet downloaded arrive through a listener that rebuilds
 * the adapter on the main thread.
 */
package it.brinotor.photoGallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.InvalidUrlException;
import it.brinotor.common.NavItem;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.enm.ShareIntentManager;
import it.brinotor.nativelib.NavManager;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.photoManagement.PhotoDetailsActivity;
import it.brinotor.quickInfo.PanoramicPhotoDownloader;
import it.brinotor.resources.R;
import it.brinotor.track.TimeLineTrackFragment;
import it.brinotor.track.timeline.TimeLineElementFactory;
import it.brinotor.ui.dialogs.SimpleAlertDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoGalleryFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Log tag for the warnings and errors below.
     */
    private static final String TAG = PhotoGalleryFragment.class.getSimpleName();

    private ViewPager mViewPager;

    /**
     * Database id of the owning track, read from "dbId" with -1 as default; removeAction does
     * nothing unless it is zero or more.
     */
    private int mTrackDbId;
    /**
     * Chooses the delete path in the confirmation dialog: true runs deleteAction, false runs
     * removeAction. In panorama mode it also decides whether an undownloaded panorama is fetched.
     */
    private boolean isFromQuickInfo;

    private ImageButton mGalleryCloseButton;
    private TextView mGalleryTitleBarTextView;
    private ImageButton mGalleryShowInMapButton;
    private ImageButton mGalleryShareButton;
    private ImageButton mGalleryDeleteButton;

    /**
     * Bitmap drawn on panorama pages. It is set either at once by NavManager.DrawPanPho or later
     * by the download listener, and it is one field shared by every panorama page the adapter
     * builds.
     */
    private Bitmap mPanphoBmp;

    /**
     * Single-panorama mode: the adapter reports exactly one page, the toolbar buttons are hidden
     * and typed comments are not stored.
     */
    private boolean isPanpho = false;
    private String panphoUrl;
    /**
     * Working list that deletions, comment edits and the save in onDestroyView act on. In panorama
     * mode it is empty. Adapters copy it, so any change needs a new adapter before the pager shows
     * it.
     */
    private ArrayList<PhotoGalleryElement> photoGalleryList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // -1 means no start page was given; it is clamped to page 0 when the pager is set up.
        int index = -1;

        // Reset on each view creation so a bitmap or URL from an earlier view is not reused.
        mPanphoBmp = null;
        panphoUrl = "";

        if (bundle != null) {
            mTrackDbId = bundle.getInt("dbId", -1);
            isPanpho = bundle.getBoolean("panpho", false);
            isFromQuickInfo = bundle.getBoolean("fromquickinfo", false);
            // Panorama mode: the list stays empty and the single page is drawn from panphoUrl.
            if (isPanpho) {
                photoGalleryList = new ArrayList<PhotoGalleryElement>(0);
                panphoUrl = bundle.getString("panphourl", "");
                TimeLineElementFactory.PanPhotoElement panPhoElement = (TimeLineElementFactory.PanPhotoElement) TimeLineElementFactory.createElement(TimeLineElementFactory.ElemType.ePanPhoto, 0, panphoUrl);
                // A panorama opened from quick info that is not downloaded yet is fetched in the
                // background and delivered to panPholistener. Otherwise it is drawn at once,
                // unless the URL is empty, in which case the bitmap stays null.
                if (isFromQuickInfo && !panPhoElement.isDownloaded()) {
                    PanoramicPhotoDownloader ppd = new PanoramicPhotoDownloader(panphoUrl, panPholistener);
                    ppd.start();
                } else {
                    if (panphoUrl.compareToIgnoreCase("") != 0) {
                        mPanphoBmp = NavManager.DrawPanPho(panphoUrl);
                    }
                }
            } else {
                // Gallery mode: the start page and the elements come from the "index" and
                // "photoObject" arguments.
                index = bundle.getInt("index", -1);
                photoGalleryList = bundle.getParcelableArrayList("photoObject");
            }
        }

        View rootView = inflater.inflate(R.layout.photo_gallery_main_fragment, container, false);

        mGalleryCloseButton = rootView.findViewById(R.id.galleryCloseButton);
        mGalleryCloseButton.setOnClickListener(this);
        mGalleryTitleBarTextView = rootView.findViewById(R.id.galleryTitleBarTextView);
        mGalleryShowInMapButton = rootView.findViewById(R.id.galleryShowInMapButton);
        mGalleryShowInMapButton.setOnClickListener(this);
        mGalleryShareButton = rootView.findViewById(R.id.galleryShareButton);
        mGalleryShareButton.setOnClickListener(this);
        mGalleryDeleteButton = rootView.findViewById(R.id.galleryDeleteButton);
        mGalleryDeleteButton.setOnClickListener(this);

        // The panorama has no element behind it to share, delete or locate, so all three actions
        // are hidden.
        if (isPanpho) {
            hideButton();

        }

        mViewPager = rootView.findViewById(R.id.galleryPhotoPager);

        // The fragment listens to page scrolling because onPageScrolled is what updates the title
        // and buttons for each page.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new ImageAdapter(getActivity(), photoGalleryList));
        // Index 0 or the -1 default both open page 0; for example, index 3 opens the fourth page.
        mViewPager.setCurrentItem(index > 0 ? index : 0);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Persists edited descriptions. Only elements flagged as modified that also have a
        // GeoPhoto attached are saved, and that photo is attached when a page looks up the
        // description by UUID in instantiateItem.
        for (PhotoGalleryElement galleryElement : photoGalleryList) {
            if (galleryElement.modified && galleryElement.photo != null) {
                galleryElement.photo.saveItem(getContext(), false);
            }
        }
        super.onDestroyView();
    }

    /**
     * Hides all three actions, while showButton brings back only share and delete. Once hidden,
     * the show-in-map button therefore stays gone for the life of the view.
     */
    private void hideButton() {
        mGalleryShowInMapButton.setVisibility(View.GONE);
        mGalleryShareButton.setVisibility(View.GONE);
        mGalleryDeleteButton.setVisibility(View.GONE);
    }

    private void showButton() {
        mGalleryShareButton.setVisibility(View.VISIBLE);
        mGalleryDeleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * In gallery mode a positive date wins and is formatted in the device's 12/24-hour style.
     * Otherwise a non-empty url is parsed as a NavItem and its name is shown. Panorama mode
     * ignores the date. An invalid url only logs a warning and leaves the previous title in place;
     * for example, updateTitle(-1, "") changes nothing.
     */
    private void updateTitle(long date, String url) {

        if (!isPanpho) {
            if (mGalleryTitleBarTextView != null) {
                if (date > 0) {
                    String timeLineTimeText = Utils.getFormattedDateTimeForTimeLine(DateFormat.is24HourFormat(BrinotorApplication.getAppContext()), new Date(date));
                    mGalleryTitleBarTextView.setText(timeLineTimeText);
                } else if (url.compareToIgnoreCase("") != 0) {
                    NavItem item;
                    try {
                        item = new NavItem(url);
                        mGalleryTitleBarTextView.setText(item.getName());
                    } catch (InvalidUrlException e) {
                        Log.w(TAG, "Invalid item for url:" + url);
                    }
                }
            }
        } else {
            if (mGalleryTitleBarTextView != null) {
                if (url.compareToIgnoreCase("") != 0) {
                    NavItem item;
                    try {
                        item = new NavItem(url);
                        mGalleryTitleBarTextView.setText(item.getName());
                    } catch (InvalidUrlException e) {
                        Log.w(TAG, "Invalid item for url:" + url);
                    }
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Routes the four toolbar buttons; any other view id is ignored.
        switch (view.getId()) {
            case R.id.galleryCloseButton:
                getActivity().finish();
                break;
            case R.id.galleryShowInMapButton:
                showInMapAction();
                break;
            case R.id.galleryShareButton:
                shareAction();
                break;
            case R.id.galleryDeleteButton:
                showDeleteMessage();
                break;
        }
    }

    /**
     * Non-cancelable dialog, so the user must choose OK or cancel. OK deletes the stored photo
     * when opened from quick info, and otherwise only removes it from the track.
     */
    private void showDeleteMessage() {
        SimpleAlertDialog alertS = new SimpleAlertDialog(getActivity());
        alertS.setCancelable(false);
        alertS.setDialogTitle(R.string.photo);
        alertS.setDialogMessage(R.string.alert_sure_del_photo);
        alertS.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(SimpleAlertDialog dialog) {
                if (isFromQuickInfo) {
                    deleteAction();
                } else {
                    removeAction();
                }
                dialog.cancel();
            }
        });
        alertS.setRightButton(R.string.cancel, new SimpleAlertDialog.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(SimpleAlertDialog dialog) {
                dialog.cancel();
            }
        });
        alertS.show();
    }

    /**
     * Removes the current photo from the track without deleting it: its identifier goes into the
     * track's "phototoremove" extras array, the track is cached and saved, and the element is
     * dropped from the list before the pager is rebuilt.
     */
    private void removeAction() {
        if (photoGalleryList == null || photoGalleryList.size() <= 0) {
            return;
        }
        if (!isFromQuickInfo && mTrackDbId >= 0) {
            int objIndex = mViewPager.getCurrentItem();

            // The current pager position indexes photoGalleryList directly, which holds because
            // every adapter is built from this same list.
            PhotoGalleryElement galleryElement = photoGalleryList.get(objIndex);
            String usedIdentifier = null;
            // The element fields carry the photo kind here: path holds an app photo UUID,
            // sourceType a user photo id (negative when absent) and storageKey a panorama URL.
            String appPhotoUuid = galleryElement.path;
            int userPhotoId = galleryElement.sourceType;
            String panphoUrl = galleryElement.storageKey;

            TrackItem mTrackItem = (TrackItem) Utils.buildGenericItemFromId(BrinotorApplication.getAppContext(), mTrackDbId);
            JSONObject extrasJSon = mTrackItem.getExtras();


            boolean userPhotoFlag;
            // Each flag needs exactly its own field set. For example, sourceType 12 with path ""
            // and storageKey "" is a user photo, and sourceType -1 with path "abc" and storageKey
            // "" is an app photo.
            if (userPhotoId >= 0 && appPhotoUuid.compareToIgnoreCase("") == 0 && panphoUrl.compareToIgnoreCase("") == 0) {
                userPhotoFlag = true;
            } else {
                userPhotoFlag = false;
            }
            boolean appPhotoFlag;
            if (userPhotoId < 0 && appPhotoUuid.compareToIgnoreCase("") != 0 && panphoUrl.compareToIgnoreCase("") == 0) {
                appPhotoFlag = true;
            } else {
                appPhotoFlag = false;
            }
            boolean panphoFlag;
            if (panphoUrl.compareToIgnoreCase("") != 0 && userPhotoId < 0 && appPhotoUuid.compareToIgnoreCase("") == 0) {
                panphoFlag = true;
            } else {
                panphoFlag = false;
            }

            // Nothing is changed or saved when the track has no extras object.
            boolean updateFlag = false;
            JSONArray jsonArray = null;
            if (extrasJSon != null) {
                updateFlag = true;
                try {
                    // A missing or unreadable "phototoremove" entry starts a new empty array.
                    jsonArray = extrasJSon.getJSONArray("phototoremove");
                } catch (Exception ex) {
                    jsonArray = new JSONArray();
                }
                // A user photo records its id as a string. An app photo also drops its db id from
                // the track's photo ids. Any other mix, such as a panorama element, returns with
                // nothing saved.
                if (userPhotoFlag && !appPhotoFlag) {
                    usedIdentifier = Integer.toString(userPhotoId);
                    jsonArray.put(Integer.toString(userPhotoId));
                } else if (!userPhotoFlag && appPhotoFlag) {
                    usedIdentifier = appPhotoUuid;
                    mTrackItem.removePhotoId(Utils.getDbIdFromUUID(BrinotorApplication.getAppContext(), appPhotoUuid));
                    jsonArray.put(appPhotoUuid);
                } else {
                    return;
                }
            }
            // The cache is updated before the save, so readers of trackCacheManager see the new
            // extras, and only then is the element removed from the list.
            if (updateFlag && jsonArray != null && jsonArray.length() > 0) {
                mTrackItem.putExtra("phototoremove", jsonArray);
                BrinotorApplication.trackCacheManager.putTrack(mTrackItem.dbId, mTrackItem);
                mTrackItem.saveItemWithFlags(BrinotorApplication.getAppContext(), false, false);
                photoGalleryList.remove(objIndex);
                if (usedIdentifier != null) {
                    // Identifiers are added to a static collection on TimeLineTrackFragment, which
                    // the timeline can read.
                    TimeLineTrackFragment.removedPhotosIdentifiers.add(usedIdentifier);
                }
                // Stays on the same position unless the last page was removed. For example,
                // removing index 2 of 3 leaves size 2 and moves to index 1, while removing the
                // only photo gives index 0 with size 0, which finishes the activity.
                int nextindex = (objIndex >= photoGalleryList.size()) ? objIndex - 1 : objIndex;
                if (nextindex >= 0 && nextindex < photoGalleryList.size()) {
                    if (getActivity() != null) {
                        // A new adapter is needed because the current one holds its own copy of
                        // the list.
                        mViewPager.setAdapter(new ImageAdapter(getActivity(), photoGalleryList));
                        mViewPager.setCurrentItem(nextindex);
                    }
                } else {
                    getActivity().finish();
                }
            }

        }

    }

    /**
     * Deletes the stored GeoPhoto behind the current page and finishes the activity with
     * ICONDELETED. Only app photos (negative sourceType, non-empty path) take this path; any other
     * element leaves the dialog with no action.
     */
    private void deleteAction() {
        boolean userPhotoFlag;
        boolean appPhotoFlag;

        if (photoGalleryList == null || photoGalleryList.size() <= 0) {
            return;
        }

        int objIndex = mViewPager.getCurrentItem();

        PhotoGalleryElement galleryElement = photoGalleryList.get(objIndex);
        String appPhotoUuid = galleryElement.path;
        int userPhotoId = galleryElement.sourceType;

        if (userPhotoId >= 0 && appPhotoUuid.compareToIgnoreCase("") == 0) {
            userPhotoFlag = true;
        } else {
            userPhotoFlag = false;
        }
        if (userPhotoId < 0 && appPhotoUuid.compareToIgnoreCase("") != 0) {
            appPhotoFlag = true;
        } else {
            appPhotoFlag = false;
        }

        int dbid;
        if (!userPhotoFlag && appPhotoFlag) {
            // app photo
            dbid = Utils.getDbIdFromUUID(BrinotorApplication.getAppContext(), appPhotoUuid);
            // Resolves the UUID to a database id and loads the GeoPhoto, which may come back null.
            GeoPhoto geoPhoto = (GeoPhoto) Utils.buildGeoIconFromId(BrinotorApplication.getAppContext(), dbid);
            Intent result = new Intent();
            // If no GeoPhoto is found, ICONDELETED is still returned, without "markerId", and the
            // activity closes.
            if (null != geoPhoto) {
                Bundle extras = new Bundle();
                extras.putInt("markerId", geoPhoto.dbId);
                result.putExtras(extras);
                geoPhoto.delete(BrinotorApplication.getAppContext());
            }
            getActivity().setResult(PhotoDetailsActivity.ICONDELETED, result);
            getActivity().finish();

        }

    }

    /**
     * User photos (empty path, sourceType not -1) are shared as files. The element key is parsed
     * as a URI, its encoded path becomes a File, a shareable URI is found for it, and read
     * permission is granted to the receiver. App photos (path set, sourceType -1) go through
     * ShareIntentManager with the photo path plus ".jpg".
     */
    private void shareAction() {

        if (photoGalleryList != null && photoGalleryList.size() > 0) {
            int objIndex = mViewPager.getCurrentItem();

            PhotoGalleryElement tmpPhotoGaleryElement = photoGalleryList.get(objIndex);
            if (tmpPhotoGaleryElement != null) {
                if (tmpPhotoGaleryElement.path.compareToIgnoreCase("") == 0 && tmpPhotoGaleryElement.sourceType != -1) {
                    Uri fileUri = Uri.parse(tmpPhotoGaleryElement.key);
                    String filePath = fileUri.getEncodedPath();
                    Uri uri = Utils.discoverUriFromFile(new File(filePath));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    try {
                        // The chooser gets an empty title, and a toast is shown when no app can
                        // handle the share.
                        startActivity(Intent.createChooser(shareIntent, ""));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show();
                    }
                } else if (tmpPhotoGaleryElement.path.compareToIgnoreCase("") != 0 && tmpPhotoGaleryElement.sourceType == -1) {
                    int id = Utils.getDbIdFromUUID(BrinotorApplication.getAppContext(), tmpPhotoGaleryElement.path);
                    GeoPhoto geoPhoto = (GeoPhoto) Utils.buildGeoIconFromId(BrinotorApplication.getAppContext(), id);
                    if (geoPhoto != null) {
                        ShareIntentManager.sharePhoto(getActivity(), id, geoPhoto.getPhotoPath().concat(".jpg"));
                    }
                }
            }

        }
    }

    private void showInMapAction() {

        if (photoGalleryList != null && photoGalleryList.size() > 0) {
            mViewPager.getCurrentItem();

        }
    }

    /***
     * Pan Pho download listener
     */
    private PanoramicPhotoDownloader.OnPPDownloadListener panPholistener = new PanoramicPhotoDownloader.OnPPDownloadListener() {
        // The result is posted to the main looper with a 1000 ms delay, so views are only touched
        // on the UI thread. Only an HTTP 200 status while the fragment still has an activity
        // stores the bitmap. Any other status leaves the page without an image.
        @Override
        public void onPhotoDownloaded(@Nullable final Bitmap photo, final int statusCode) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (statusCode == HttpURLConnection.HTTP_OK && getActivity() != null) {
                        mPanphoBmp = photo;
                        mViewPager.addOnPageChangeListener(PhotoGalleryFragment.this);
                        int currentItem = mViewPager.getCurrentItem();
                        // Rebuilding the adapter makes instantiateItem read the new mPanphoBmp,
                        // and the saved position keeps the user on the same page.
                        mViewPager.setAdapter(new ImageAdapter(getActivity(), photoGalleryList));
                        mViewPager.setCurrentItem(currentItem);
                    }
                }
            }, 1000);
        }
    };


    // Callback when Pager is scrolling
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Elements with a storageKey are panoramas: all actions are hidden and the title is the
        // NavItem name. Other elements show share and delete with a date title. With an empty list
        // (panorama mode) the title comes from panphoUrl, but only once the bitmap exists.
        if (photoGalleryList != null && photoGalleryList.size() > 0) {
            long date = getDateForElement(position);
            if (photoGalleryList.get(position).storageKey.compareToIgnoreCase("") != 0) {
                hideButton();
                updateTitle(-1, photoGalleryList.get(position).storageKey);
            } else {
                showButton();
                updateTitle(date, "");
            }
        } else {
            if (mPanphoBmp != null) {
                if (panphoUrl.compareToIgnoreCase("") != 0) {
                    updateTitle(-1, panphoUrl);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Uses sourceType as the id for the creation or modification date lookup. If that lookup
     * throws, the element's own timestamp is used instead.
     */
    private long getDateForElement(int position) {
        long date;
        PhotoGalleryElement element = photoGalleryList.get(position);
        try {
            date = Utils.retrieveCreationDateOrModDateFromId(getActivity(), element.sourceType);
        } catch (Exception e) {
            date = element.timestamp;
        }
        return date;
    }

    /**
     * Builds pager pages from a private copy of the list, so later changes to photoGalleryList
     * appear only after a new adapter is set.
     */
    private class ImageAdapter extends PagerAdapter {

        private ArrayList<PhotoGalleryElement> mPathList;
        private LayoutInflater mInflater;

        private DisplayImageOptions mOptions;

        ImageAdapter(Context context, ArrayList<PhotoGalleryElement> listPath) {
            mPathList = new ArrayList<PhotoGalleryElement>(listPath);
            mInflater = LayoutInflater.from(context);
            // Images are cached on disk, scaled exactly to the view, decoded as RGB_565 (2 bytes
            // per pixel instead of 4 for ARGB_8888), rotated by EXIF data and faded in over 300
            // ms.
            mOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            try {
                container.removeView(view);
                view.findViewById(R.id.galleryAddCommentEditText).setOnFocusChangeListener(null);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in destroyItem " + ex.toString(), ex);
            }
        }

        @Override
        public int getCount() {
            // Panorama mode reports one page even though the list is empty.
            return isPanpho ? 1 : mPathList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = mInflater.inflate(R.layout.photo_gallery_single_page_view, view, false);

            final ImageView imageView = imageLayout.findViewById(R.id.galleryPhotoImageView);

            final EditText photoDescrEditText = imageLayout.findViewById(R.id.galleryAddCommentEditText);

            photoDescrEditText.setOnFocusChangeListener(new FocusListener());

            imageView.setFocusable(true);
            imageView.requestFocus();

            final ProgressBar spinner = imageLayout.findViewById(R.id.galleryPhotoLoadingProgressBar);
            // Panoramas are drawn from mPanphoBmp and regular photos are loaded by ImageLoader. In
            // panorama mode the || short-circuits, so mPathList.get is never called on the empty
            // list.
            if (isPanpho || !mPathList.get(position).storageKey.isEmpty()) {
                if (!isPanpho && position < mPathList.size()) {
                    PhotoGalleryElement photoGalleryElement = mPathList.get(position);
                    imageLayout.findViewById(R.id.commentContainer).setVisibility(View.VISIBLE);
                    // A panorama element inside a gallery is downloaded if needed, otherwise drawn
                    // at once into the shared mPanphoBmp field, and its saved description is
                    // shown.
                    TimeLineElementFactory.PanPhotoElement panPhoElement = (TimeLineElementFactory.PanPhotoElement) TimeLineElementFactory.createElement(TimeLineElementFactory.ElemType.ePanPhoto, 0, photoGalleryElement.storageKey);
                    if (!panPhoElement.isDownloaded()) {
                        PanoramicPhotoDownloader ppd = new PanoramicPhotoDownloader(photoGalleryElement.storageKey, panPholistener);
                        ppd.start();
                    } else {
                        if (photoGalleryElement.storageKey.compareToIgnoreCase("") != 0) {
                            mPanphoBmp = NavManager.DrawPanPho(photoGalleryElement.storageKey);
                        }
                    }
                    if (photoDescrEditText != null) {
                        photoDescrEditText.setText(photoGalleryElement.getDescription());
                    }
                }
                // If a download is still pending the image stays empty here; the download listener
                // later rebuilds the adapter so the page is created again.
                if (mPanphoBmp != null) {
                    imageView.setImageBitmap(mPanphoBmp);
                }
                spinner.setVisibility(View.GONE);

            } else {

                PhotoGalleryElement photoGalleryElement = mPathList.get(position);
                imageLayout.findViewById(R.id.commentContainer).setVisibility(View.VISIBLE);
                if (photoDescrEditText != null) {
                    // A cached description is shown with the cursor at its end. Otherwise the
                    // GeoPhoto is looked up by UUID and attached to the element so onDestroyView
                    // can save it, and a non-empty stored description is copied to both the field
                    // and the element.
                    if (photoGalleryElement.getDescription() != null) {
                        photoDescrEditText.setText(photoGalleryElement.getDescription());
                        photoDescrEditText.setSelection(photoDescrEditText.getText().length());
                    } else {
                        String uuid = photoGalleryElement.path;
                        if (uuid.compareToIgnoreCase("") != 0) {
                            int id = Utils.getDbIdFromUUID(BrinotorApplication.getAppContext(), uuid);
                            GeoPhoto tmpGeoPhoto = (GeoPhoto) Utils.buildGeoIconFromId(BrinotorApplication.getAppContext(), id);
                            if (tmpGeoPhoto != null) {
                                photoGalleryElement.photo = tmpGeoPhoto;
                                if (!tmpGeoPhoto.description.equalsIgnoreCase("")) {
                                    photoDescrEditText.setText(tmpGeoPhoto.description);
                                    photoDescrEditText.setSelection(photoDescrEditText.getText().length());
                                    photoGalleryElement.setDescription(tmpGeoPhoto.description);
                                }
                            }
                        }
                    }
                }
                // Loads the image asynchronously from the element key; the spinner is shown when
                // loading starts and hidden when it completes or fails.
                ImageLoader.getInstance().displayImage(photoGalleryElement.key, imageView, mOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Maps the failure type to a short message shown in a toast before the
                        // spinner is hidden.
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                            default:

                                break;
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);

                    }
                });
            }

            // Focus is moved off the comment box so a new page does not start with the text
            // watcher attached.
            if (photoDescrEditText != null) {
                photoDescrEditText.clearFocus();
            }
            imageView.setFocusable(true);
            imageView.requestFocus();
            // Adds the page at index 0 of the pager's child list.
            view.addView(imageLayout, 0);
            return imageLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the root view that instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is kept; pages are rebuilt from the list each time.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Attaches the text watcher only while the comment box has focus, so the setText calls made
     * while a page is built never count as user edits. Each listener owns its own watcher
     * instance.
     */
    private class FocusListener implements View.OnFocusChangeListener {
        private TextWatcher mTextWhatcher = new PhotoTextWatcher();

        public FocusListener() {
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view instanceof EditText) {
                if (hasFocus) {
                    ((EditText) view).addTextChangedListener(mTextWhatcher);
                } else {
                    ((EditText) view).removeTextChangedListener(mTextWhatcher);
                }
            }

        }
    }

    private class PhotoTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        /**
         * Writes the text into the fragment's list at the current pager position, not into the
         * adapter's copy, because onDestroyView saves from the fragment's list. Failures are
         * logged, and panorama mode stores nothing.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (!isPanpho) {
                try {
                    photoGalleryList.get(mViewPager.getCurrentItem()).setDescription(editable.toString());
                } catch (Exception ex) {
                    Log.e(TAG, "Exception in afterTextChanged " + ex.toString(), ex);
                }
            }
        }

    }
}
