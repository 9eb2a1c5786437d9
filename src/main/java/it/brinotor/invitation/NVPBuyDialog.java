/*
 * Dialog offering a purchase, showing either an expired notice or the days left, plus the price of
 * the related product from InAppProductsManager. All four buttons share one click listener: close
 * and later cancel the dialog and report onClose, while buy and more dismiss it and report
 * onBuyClick. Back presses and outside taps cannot cancel it, so only these buttons close it.
 */
package it.brinotor.invitation;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;
import it.brinotor.resources.R;
import it.brinotor.ui.SimpleDialog;

/**
 * Nvp buy dialog
 */
public class NVPBuyDialog extends SimpleDialog {

	protected TextView mExpireText = null;
    private Button mBuyButton;
    private TextView mMoreButton;
    private ImageButton mCloseBtn;
    private TextView mLaterButton;

    private BuyDialogClickListener mListener;
    
    protected int mProductIndex;

	protected InAppBillingProduct mProduct;
    
    /**
     * Dispatches on view id; any id not listed is ignored.
     */
    private NavClickListener clickListener = new NavClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.closeBtn:
			case R.id.laterButton:
			    NVPBuyDialog.this.cancel();
				break;
			case com.google.android.gms.R.id.buyButton:
			case R.id.moreButton:
				buyClick();
				break;
			default:
				break;
			}
		}
	};

    /**
     * Fields are assigned before initUI because initUI reads mProduct.
     */
    public NVPBuyDialog(Activity owner, InAppBillingProduct product, BuyDialogClickListener listener) {
        super(owner);
        mListener = listener;
        mProduct = product;
        initUI();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.nvp_invitation_buy_large;
    }

    @Override
    protected void initUI() {
    	mExpireText = (TextView)findViewById(R.id.expireText);
        mBuyButton = (Button) findViewById(com.google.android.gms.R.id.buyButton);
        mMoreButton = (TextView) findViewById(R.id.moreButton);
        mCloseBtn = (ImageButton) findViewById(R.id.closeBtn);
        mLaterButton = (TextView) findViewById(R.id.laterButton);

        makeTextViewHyperlink(mLaterButton);
        makeTextViewHyperlink(mMoreButton);

        InAppBillingProduct p = InAppProductsManager.getInstance().getNavPlusForChart(mProduct);
        // Without a related product dayLeft is 0, so the remaining-days text shows 0 and the buy
        // button keeps its layout text.
        int dayLeft = p != null ? p.getRemainingDuration() : 0;

        // The expired message needs both isExpired and no days left; an expired product reporting
        // 3 days still gets the formatted text with 3.
        if (p!=null && p.isExpired() && dayLeft<=0) { // existing and expired navplus for chart?
        	mExpireText.setText(getContext().getString(R.string.nvp_expired));
        }
        else {
        	String subscrText = String.format(getContext().getString(R.string.nvp_buy_large_expire_text), dayLeft);
        	mExpireText.setText(subscrText);
        }

        if (p != null) {
            mBuyButton.setText(p.getPrice());
        }

        mCloseBtn.setOnClickListener(clickListener);
        mBuyButton.setOnClickListener(clickListener);
        mLaterButton.setOnClickListener(clickListener);
        mMoreButton.setOnClickListener(clickListener);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void cancel() {
        // Runs for close and later taps; the listener hears onClose after the dialog is cancelled.
        super.cancel();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    private void buyClick(){
    	// dismiss, not cancel, so the overridden cancel and its onClose call are skipped and only
    	// onBuyClick reaches the listener.
    	dismiss();
        if (mListener != null) {
            mListener.onBuyClick();
        }
    }

    // Shows the text view's text as a link
    private void makeTextViewHyperlink(TextView tv) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tv.getText());
        // A span with target "#" over the whole text gives link styling, while taps still go to
        // the click listener.
        ssb.setSpan(new URLSpan("#"), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb, TextView.BufferType.SPANNABLE);
    }

	@Override
	public boolean isInitCalledByDialog() {
		return true;
	}

	public interface BuyDialogClickListener {

        void onClose();

        void onBuyClick();
    }
}
