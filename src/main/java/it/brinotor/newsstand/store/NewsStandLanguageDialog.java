/*
 * Shows a dialog of checkboxes, one per news stand language, and saves the user's choice through
 * StoreUtils. onCreate restores the saved settings. When at most one language is known, it waits
 * for a single connectivity result and then fetches languages on a GetLanguagesThread, whose
 * callbacks come back into this class. updateLanguageList rebuilds the rows through the handler,
 * and langSelected, kept by onCheckedChanged, keeps OK disabled while nothing is checked. OK saves
 * the settings and marks the news stand as initialized; Cancel, fetch failures and missing
 * connectivity close the dialog.
 */
package it.brinotor.newsstand.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.BrinotorApplication;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.ConnectionBroadcastReceiver;
import it.brinotor.hd.TranslucentDialog;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import java.util.HashMap;
import java.util.Vector;

public class NewsStandLanguageDialog extends TranslucentDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GetLanguagesThread.GetLanguagesListener {
	private static final String TAG = NewsStandLanguageDialog.class.getSimpleName();
	private Button okButton;
	private Context mContext;
	private Button cancelButton;
    /**
     * Number of currently checked boxes, raised and lowered by onCheckedChanged; OK is enabled
     * only while it is at least 1.
     */
    private int langSelected = 0;

	private Vector<StoreService.LanguageSetting> languages;
	private HashMap<StoreService.LanguageSetting, CompoundButton> checkboxes;
    private boolean fromSettings;

	private Handler mhandler;
	private GetLanguagesThread languagesThread;
	private String mToken;


    /**
     * The settings flag picks both the dialog style here and the layout used in onCreate.
     */
    public NewsStandLanguageDialog(Context context, boolean settings) {

        super(context,settings?R.style.TranslucentDialog:R.style.Dialog_BgBluStyle,settings);
        this.mContext = context;
        fromSettings = settings;
    }



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languages = StoreUtils.loadLanguageSettings(mContext);

		checkboxes = new HashMap<StoreService.LanguageSetting, CompoundButton>();
		// Created on the thread running onCreate, so work posted to it, such as building rows or
		// showing alerts, runs on that thread even when the language thread or the connectivity
		// callbacks trigger it.
		mhandler = new Handler();

        // From settings, the dialog has a title bar whose back button dismisses it; otherwise it
        // has no title and cannot be dismissed with Back, which leaves OK and Cancel.
        if (fromSettings) {
            setContentView(R.layout.newsstand_settings_dialog);
            setCloseAllOnTouchOutside(true);
            TitleBarHandler titleBar = TitleBarHandler.createHandler(this);
            if(titleBar!=null){
                titleBar.setBackButton(R.string.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                titleBar.setTitle(R.string.newsstand);
                titleBar.closeHandler();
            }
        } else {
            setNoTitleFeature();
            setCancelable(false);
            getWindow().setBackgroundDrawableResource(R.drawable.ns_blu_dialog_bg);
            setContentView(R.layout.newsstand_language_dialog);
        }

        okButton = findViewById(R.id.NewsStandSettingsOK);
        okButton.setOnClickListener(this);
		cancelButton = findViewById(R.id.NewsStandSettingsCancel);
		cancelButton.setOnClickListener(this);


		if (languages.size() <= 1) {
			// Only the "all" entry is known: fetch the language list from the server
			if (languages.isEmpty())
				languages.add(new StoreService.LanguageSetting("all", "all", false));


			// Fetching needs a valid device token; without one the dialog is cancelled straight
			// away.
			if (DeviceToken.getInstance().isTokenValid()) {

				mToken = DeviceToken.getInstance().getToken();

				// Each callback removes the listener before acting, so only the first connectivity
				// result is handled.
				ConnectionBroadcastReceiver.ConnectionChangeListener onConnectionChangeListener = new ConnectionBroadcastReceiver.ConnectionChangeListener() {
					@Override
					public void onDisconnected() {
						BrinotorApplication.getConnectionManager().removeConnectionChangeListener(this);
						mhandler.post(new Runnable() {

							@Override
							public void run() {
								showNoInternetDialog();

							}
						});
					}

					@Override
					public void onOnline() {
						BrinotorApplication.getConnectionManager().removeConnectionChangeListener(this);
						startThread();
					}

					@Override
					public void onOffline() {
						BrinotorApplication.getConnectionManager().removeConnectionChangeListener(this);

						mhandler.post(new Runnable() {

							@Override
							public void run() {
								showNoInternetDialog();

							}
						});

					}
				};

				BrinotorApplication.getConnectionManager().addConnectionChangeListener(onConnectionChangeListener);
				BrinotorApplication.getConnectionManager().startOnlineCheck();

			} else {
				Log.e(TAG, "Invalid token");
				cancel();
			}
		} else {
			updateLanguageList();
		}
	}

	private void startThread(){
		// The null check means at most one GetLanguagesThread is started for this dialog.
		if(languagesThread == null){
			languagesThread = new GetLanguagesThread(mContext, mhandler, mToken, this);
			languagesThread.start();
		}
	}

	/**
	 * Pressing OK on the alert cancels this dialog; any error thrown while showing the alert is
	 * ignored.
	 */
	private void showNoInternetDialog(){
		try {
			new AlertDialog.Builder(mContext)
			.setMessage(R.string.alert_no_internet_connection)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					cancel();

				}
			})
			.show();
		} catch (Throwable t) {

		}
	}

	/**
	 * setChecked(true) on a box that is already checked fires no change, so langSelected is not
	 * counted twice; the OK state is then recomputed from langSelected.
	 */
	private void checkActiveLanguages() {
		for(StoreService.LanguageSetting l : languages){
			if(l.isActive())
				checkboxes.get(l).setChecked(true);
		}
        if(!okButton.isEnabled())
            okButton.setEnabled(true);
        if(langSelected <1)
            okButton.setEnabled(false);


	}

	private void updateLanguageList() {
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				Context c = mContext;

				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				p.setMargins(0, 0, 0, 10);

				ViewGroup g = findViewById(R.id.NewsStandLanguageList);
				g.removeAllViews();

				// The "all" row is held aside and added after the other rows, so it appears after
				// them whatever its place in languages.
				ViewGroup ready = null;
				for (StoreService.LanguageSetting item : languages) {
					try {
						ViewGroup view = (ViewGroup)inflater.inflate(R.layout.newsstand_select_languages,null, false); 

						TextView text = (TextView) view.getChildAt(0);
						if (item.getId().equals("all")) {
							text.setText(c.getText(R.string.all_languages));
							ready=view;
						} else {
							text.setText(item.getName());
							g.addView(view, p);
						}

						// Each row holds the label at index 0 and the checkbox at index 1. The
						// listener is attached before setChecked, so rows that start active are
						// counted in langSelected.
						CompoundButton box = (CompoundButton) view.getChildAt(1);
						box.setOnCheckedChangeListener(NewsStandLanguageDialog.this);
						box.setTag(item);
						box.setChecked(item.isActive());
						// The checkbox is tagged with its setting, so saveLanguages can copy the
						// state back.
						checkboxes.put(item, box);

					} catch (Exception e) {
						Log.e(TAG, "Exc on setting up language UI: " + e.toString(), e);
					}
				}
                //add ready at end
                g.addView(ready, p);
                checkActiveLanguages();
				hideProgressBar();
			}

			private void hideProgressBar() {
				View progress = findViewById(R.id.languagesProgressBarContainer);
				if (progress!=null)
					progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.NewsStandSettingsOK:
            // saveLanguages copies the checkbox states into the settings and persists them before
            // onDone dismisses the dialog.
            saveLanguages();
			onDone();
			break;
		case R.id.NewsStandSettingsCancel:
			cancel();
			break;
		default:
			break;
		}		
	}

	@Override
	public void cancel() {
		 super.cancel();
		 this.onCancel();	
	}

	protected void onCancel() {
		dismiss();		
	}


	/**
	 * Stores NEWSSTAND_INITIALIZED as 1, with a synchronous commit, in the same preferences file
	 * that NewsStandInitializer uses.
	 */
	protected void onDone() {
		dismiss();
		mContext.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD",
				Context.MODE_PRIVATE).edit().putInt("NEWSSTAND_INITIALIZED", 1)
				.commit();
	}

	/**
	 * The alert is posted to the handler, but cancel is called without waiting for it.
	 */
	private void showError() {
		mhandler.post( new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.error)).show();
			}
		});
		cancel();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            langSelected++;
        } else {
            langSelected--;
        }
        if(okButton != null){
            if(langSelected < 1)
                okButton.setEnabled(false);
            else
                okButton.setEnabled(true);
        }
	}

	/**
	 * Only checkboxes tagged with a LanguageSetting are copied; the whole languages list,
	 * including unchanged entries, is then passed to StoreUtils.
	 */
	private boolean saveLanguages() {
		for (CompoundButton b : checkboxes.values()) {
			if ((b.getTag() != null) && (b.getTag() instanceof StoreService.LanguageSetting)) {
				((StoreService.LanguageSetting) b.getTag()).setActive(b.isChecked());
			}
		}
		return StoreUtils.saveLanguageSettings(mContext, languages, true);
	}

	@Override
	public void onException(Exception exception) {
		showError();
	}

	@Override
	public void onHttpError(int errorCode, String body) {
		showError();
	}

	/**
	 * The raw-body completion is ignored; the list arrives through the Vector overload.
	 */
	@Override
	public void onCompleted(String body) {

	}

	@Override
	public void onCompleted(Vector<StoreService.LanguageSetting> languages) {
		// Fetched languages are appended to the list onCreate loaded (plus an "all" entry when
		// nothing was saved), and the rows are rebuilt.
		this.languages.addAll(languages);
		updateLanguageList();
	}
}
