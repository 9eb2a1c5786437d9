/*
 * Holds typed references to the views of the layer_chooser_layout resource, so callers can reach
 * its checkboxes, images, progress bars and texts without repeating lookups. There are three ways
 * to build one. The inflate method attaches the layout to a parent and hands that parent to bind.
 * The bind method searches a view for all twenty-four ids and throws on the first one it cannot
 * find. The public constructor takes views its caller already holds, casts them and fetches the
 * rest itself. All three end in the private constructor, which stores each reference once in a
 * final field.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * Binding for layer_chooser_layout. All twenty-four child views are required; bind finds them
 * all, and the public constructor takes those its caller has found.
 */
public final class LayerChooserLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot. When built through inflate this is the parent that was passed in;
     * through bind it is the view that was searched; through the public constructor it is the
     * ConstraintLayout argument.
     */
    @NonNull
    private final View rootView;
    /**
     * This and appCompatImageView4 have no matching argument in the public constructor, so they
     * are only ever filled by a findViewById lookup.
     */
    @NonNull
    public final AppCompatImageView appCompatImageView3;
    @NonNull
    public final AppCompatImageView appCompatImageView4;
    /**
     * The Rf, Scs, Si and Ssm suffixes each repeat the same four views: a checkbox, an image, a
     * progress bar and a text value. Keep the groups in step when one of them changes.
     */
    @NonNull
    public final AppCompatCheckBox chooseAdditionalLayerCheckboxRf;
    @NonNull
    public final AppCompatCheckBox chooseAdditionalLayerCheckboxScs;
    /**
     * Declared with the AppCompat subtype. The public constructor takes a plain ImageButton and
     * downcasts it to this type.
     */
    @NonNull
    public final AppCompatImageButton chooseAdditionalLayerCloseButton;
    @NonNull
    public final AppCompatImageView chooseAdditionalLayerImageRf;
    @NonNull
    public final AppCompatImageView chooseAdditionalLayerImageScs;
    /**
     * A framework ProgressBar rather than an AppCompat subtype, so the public constructor passes
     * the progress bars through without a cast.
     */
    @NonNull
    public final ProgressBar chooseAdditionalLayerProgressRf;
    @NonNull
    public final ProgressBar chooseAdditionalLayerProgressScs;
    @NonNull
    public final AppCompatTextView chooseAdditionalLayerTextValueRf;
    @NonNull
    public final AppCompatTextView chooseAdditionalLayerTextValueScs;
    @NonNull
    public final AppCompatTextView chooseAdditionalLayerTitle;
    @NonNull
    public final AppCompatTextView defaultLayerTitle;
    /**
     * Bound through an id from the it.brinotor.singleAppMarineLakesHD R class, as is govtText.
     * Neither uses this module's R.
     */
    @NonNull
    public final AppCompatImageView govtLayer;
    @NonNull
    public final AppCompatTextView govtText;
    @NonNull
    public final AppCompatTextView notAvailableDataText;

    /**
     * The Si and Ssm groups are declared after notAvailableDataText, and both constructors and
     * bind follow that same position order.
     */
    @NonNull
    public final AppCompatCheckBox chooseAdditionalLayerCheckboxSi;

    @NonNull
    public final AppCompatCheckBox chooseAdditionalLayerCheckboxSsm;

    @NonNull
    public final AppCompatImageView chooseAdditionalLayerImageSi;

    @NonNull
    public final AppCompatImageView chooseAdditionalLayerImageSsm;

    @NonNull
    public final ProgressBar chooseAdditionalLayerProgressSi;

    @NonNull
    public final ProgressBar chooseAdditionalLayerProgressSsm;

    @NonNull
    public final AppCompatTextView chooseAdditionalLayerTextValueSi;

    @NonNull
    public final AppCompatTextView chooseAdditionalLayerTextValueSsm;

    /**
     * Stores each reference as given, with no checks. Both bind and the public constructor end
     * here, so the positional order of these twenty-five parameters is the contract both callers
     * must match exactly.
     */
    private LayerChooserLayoutBinding(@NonNull View rootView,
        @NonNull AppCompatImageView appCompatImageView3,
        @NonNull AppCompatImageView appCompatImageView4,
        @NonNull AppCompatCheckBox chooseAdditionalLayerCheckboxRf,
        @NonNull AppCompatCheckBox chooseAdditionalLayerCheckboxScs,
        @NonNull AppCompatImageButton chooseAdditionalLayerCloseButton,
        @NonNull AppCompatImageView chooseAdditionalLayerImageRf,
        @NonNull AppCompatImageView chooseAdditionalLayerImageScs,
        @NonNull ProgressBar chooseAdditionalLayerProgressRf,
        @NonNull ProgressBar chooseAdditionalLayerProgressScs,
        @NonNull AppCompatTextView chooseAdditionalLayerTextValueRf,
        @NonNull AppCompatTextView chooseAdditionalLayerTextValueScs,
        @NonNull AppCompatTextView chooseAdditionalLayerTitle,
        @NonNull AppCompatTextView defaultLayerTitle, @NonNull AppCompatImageView govtLayer,
        @NonNull AppCompatTextView govtText,
        @NonNull AppCompatTextView notAvailableDataText,
        @NonNull AppCompatCheckBox chooseAdditionalLayerCheckboxSi,
        @NonNull AppCompatCheckBox chooseAdditionalLayerCheckboxSsm,
        @NonNull AppCompatImageView chooseAdditionalLayerImageSi,
        @NonNull AppCompatImageView chooseAdditionalLayerImageSsm,
        @NonNull ProgressBar chooseAdditionalLayerProgressSi,
        @NonNull ProgressBar chooseAdditionalLayerProgressSsm,
        @NonNull AppCompatTextView chooseAdditionalLayerTextValueSi,
        @NonNull AppCompatTextView chooseAdditionalLayerTextValueSsm) {
        // Each assignment mirrors one parameter. Adding a view means touching this list, the field
        // list, bind and the public constructor together.
        this.rootView = rootView;
        this.appCompatImageView3 = appCompatImageView3;
        this.appCompatImageView4 = appCompatImageView4;
        this.chooseAdditionalLayerCheckboxRf = chooseAdditionalLayerCheckboxRf;
        this.chooseAdditionalLayerCheckboxScs = chooseAdditionalLayerCheckboxScs;
        this.chooseAdditionalLayerCloseButton = chooseAdditionalLayerCloseButton;
        this.chooseAdditionalLayerImageRf = chooseAdditionalLayerImageRf;
        this.chooseAdditionalLayerImageScs = chooseAdditionalLayerImageScs;
        this.chooseAdditionalLayerProgressRf = chooseAdditionalLayerProgressRf;
        this.chooseAdditionalLayerProgressScs = chooseAdditionalLayerProgressScs;
        this.chooseAdditionalLayerTextValueRf = chooseAdditionalLayerTextValueRf;
        this.chooseAdditionalLayerTextValueScs = chooseAdditionalLayerTextValueScs;
        this.chooseAdditionalLayerTitle = chooseAdditionalLayerTitle;
        this.defaultLayerTitle = defaultLayerTitle;
        this.govtLayer = govtLayer;
        this.govtText = govtText;
        this.notAvailableDataText = notAvailableDataText;
        this.chooseAdditionalLayerCheckboxSi = chooseAdditionalLayerCheckboxSi;
        this.chooseAdditionalLayerCheckboxSsm = chooseAdditionalLayerCheckboxSsm;
        this.chooseAdditionalLayerImageSi = chooseAdditionalLayerImageSi;
        this.chooseAdditionalLayerImageSsm = chooseAdditionalLayerImageSsm;
        this.chooseAdditionalLayerProgressSi = chooseAdditionalLayerProgressSi;
        this.chooseAdditionalLayerProgressSsm = chooseAdditionalLayerProgressSsm;
        this.chooseAdditionalLayerTextValueSi = chooseAdditionalLayerTextValueSi;
        this.chooseAdditionalLayerTextValueSsm = chooseAdditionalLayerTextValueSsm;
    }

    /**
     * For callers that look the views up themselves. The two images, the title and the default
     * layer title are looked up here under root.
     */
    public LayerChooserLayoutBinding(@NonNull ConstraintLayout root,
        @NonNull CheckBox checkboxRf, @NonNull CheckBox checkboxScs, @NonNull CheckBox checkboxSi,
        @NonNull CheckBox checkboxSsm, @NonNull ImageButton closeButton, @NonNull ImageView imageRf,
        @NonNull ImageView imageScs, @NonNull ImageView imageSi, @NonNull ImageView imageSsm,
        @NonNull ProgressBar progressRf, @NonNull ProgressBar progressScs,
        @NonNull ProgressBar progressSi, @NonNull ProgressBar progressSsm,
        @NonNull TextView textValueRf, @NonNull TextView textValueScs, @NonNull TextView textValueSi,
        @NonNull TextView textValueSsm, @NonNull ImageView govtLayer, @NonNull TextView govtText,
        @NonNull TextView notAvailableDataText) {
        // Every downcast throws ClassCastException if the caller passes a plain framework widget
        // instead of its AppCompat subclass. The four findViewById results are inferred to the
        // private constructor's parameter types, so a view of another class under those ids fails
        // the same way. The arguments are reordered to fit the private signature, with the Si and
        // Ssm views moved after notAvailableDataText.
        this(root, root.findViewById(R.id.appCompatImageView3),
            root.findViewById(R.id.appCompatImageView4), (AppCompatCheckBox) checkboxRf,
            (AppCompatCheckBox) checkboxScs, (AppCompatImageButton) closeButton,
            (AppCompatImageView) imageRf, (AppCompatImageView) imageScs, progressRf, progressScs,
            (AppCompatTextView) textValueRf, (AppCompatTextView) textValueScs,
            root.findViewById(R.id.choose_additional_layer_title),
            root.findViewById(R.id.default_layer_title), (AppCompatImageView) govtLayer,
            (AppCompatTextView) govtText, (AppCompatTextView) notAvailableDataText,
            (AppCompatCheckBox) checkboxSi, (AppCompatCheckBox) checkboxSsm,
            (AppCompatImageView) imageSi, (AppCompatImageView) imageSsm, progressSi, progressSsm,
            (AppCompatTextView) textValueSi, (AppCompatTextView) textValueSsm);
    }

    /**
     * Required by ViewBinding. It returns whatever root the binding was built with, which is not
     * always the layout's own top view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Searches rootView and its descendants for every required id and returns a binding that holds
     * them, with rootView as the root. Nothing is cached, so each call repeats all twenty-four
     * lookups. If two descendants share an id, findViewById's first match wins.
     */
    @NonNull
    public static LayerChooserLayoutBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, the error path knows which id failed. The
        // last assignment made is always the one reported.
        int id;
        // Each break skips the return and jumps to the error path after the block. Only passing
        // all twenty-four checks reaches the constructor.
        missingId: {
            // The lookups run in a fixed order. When several views are absent, only the first
            // missing one in this sequence is named in the exception.
            id = R.id.appCompatImageView3;
            // findViewById is generic, so its result is cast to the declared type at this
            // assignment. A view with this id but of another class throws ClassCastException
            // instead of taking the missing-view path.
            AppCompatImageView appCompatImageView3 = rootView.findViewById(id);
            if (appCompatImageView3 == null) {
                break missingId;
            }

            id = R.id.appCompatImageView4;
            AppCompatImageView appCompatImageView4 = rootView.findViewById(id);
            if (appCompatImageView4 == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_checkbox_rf;
            AppCompatCheckBox chooseAdditionalLayerCheckboxRf = rootView.findViewById(id);
            if (chooseAdditionalLayerCheckboxRf == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_checkbox_scs;
            AppCompatCheckBox chooseAdditionalLayerCheckboxScs = rootView.findViewById(id);
            if (chooseAdditionalLayerCheckboxScs == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_close_button;
            AppCompatImageButton chooseAdditionalLayerCloseButton = rootView.findViewById(id);
            if (chooseAdditionalLayerCloseButton == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_image_rf;
            AppCompatImageView chooseAdditionalLayerImageRf = rootView.findViewById(id);
            if (chooseAdditionalLayerImageRf == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_image_scs;
            AppCompatImageView chooseAdditionalLayerImageScs = rootView.findViewById(id);
            if (chooseAdditionalLayerImageScs == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_progress_rf;
            ProgressBar chooseAdditionalLayerProgressRf = rootView.findViewById(id);
            if (chooseAdditionalLayerProgressRf == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_progress_scs;
            ProgressBar chooseAdditionalLayerProgressScs = rootView.findViewById(id);
            if (chooseAdditionalLayerProgressScs == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_text_value_rf;
            AppCompatTextView chooseAdditionalLayerTextValueRf = rootView.findViewById(id);
            if (chooseAdditionalLayerTextValueRf == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_text_value_scs;
            AppCompatTextView chooseAdditionalLayerTextValueScs = rootView.findViewById(id);
            if (chooseAdditionalLayerTextValueScs == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_title;
            AppCompatTextView chooseAdditionalLayerTitle = rootView.findViewById(id);
            if (chooseAdditionalLayerTitle == null) {
                break missingId;
            }

            id = R.id.default_layer_title;
            AppCompatTextView defaultLayerTitle = rootView.findViewById(id);
            if (defaultLayerTitle == null) {
                break missingId;
            }

            // These two ids come from it.brinotor.singleAppMarineLakesHD.R instead of the
            // resources R. The lookup only succeeds if those values match the ids in the inflated
            // layout.
            id = it.brinotor.singleAppMarineLakesHD.R.id.govt_layer;
            // If no view under rootView carries this id, the failure takes the same break as the
            // others, and the message later names this id as that R class resolves it.
            AppCompatImageView govtLayer = rootView.findViewById(id);
            if (govtLayer == null) {
                break missingId;
            }

            id = it.brinotor.singleAppMarineLakesHD.R.id.govt_text;
            AppCompatTextView govtText = rootView.findViewById(id);
            if (govtText == null) {
                break missingId;
            }

            // Like every other check in this block, a null here skips the constructor call. Checks
            // after this one run only if this view is present.
            id = R.id.not_available_data_text;
            AppCompatTextView notAvailableDataText = rootView.findViewById(id);
            if (notAvailableDataText == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_checkbox_si;
            AppCompatCheckBox chooseAdditionalLayerCheckboxSi = rootView.findViewById(id);
            if (chooseAdditionalLayerCheckboxSi == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_checkbox_ssm;
            AppCompatCheckBox chooseAdditionalLayerCheckboxSsm = rootView.findViewById(id);
            if (chooseAdditionalLayerCheckboxSsm == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_image_si;
            AppCompatImageView chooseAdditionalLayerImageSi = rootView.findViewById(id);
            if (chooseAdditionalLayerImageSi == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_image_ssm;
            AppCompatImageView chooseAdditionalLayerImageSsm = rootView.findViewById(id);
            if (chooseAdditionalLayerImageSsm == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_progress_si;
            ProgressBar chooseAdditionalLayerProgressSi = rootView.findViewById(id);
            if (chooseAdditionalLayerProgressSi == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_progress_ssm;
            ProgressBar chooseAdditionalLayerProgressSsm = rootView.findViewById(id);
            if (chooseAdditionalLayerProgressSsm == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_text_value_si;
            AppCompatTextView chooseAdditionalLayerTextValueSi = rootView.findViewById(id);
            if (chooseAdditionalLayerTextValueSi == null) {
                break missingId;
            }

            id = R.id.choose_additional_layer_text_value_ssm;
            AppCompatTextView chooseAdditionalLayerTextValueSsm = rootView.findViewById(id);
            if (chooseAdditionalLayerTextValueSsm == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups returned a view. Many parameters share a
            // type, so swapping two of them, such as the Rf and Scs checkboxes, would still
            // compile and silently bind the wrong views.
            return new LayerChooserLayoutBinding(rootView, appCompatImageView3, appCompatImageView4,
                chooseAdditionalLayerCheckboxRf, chooseAdditionalLayerCheckboxScs,
                chooseAdditionalLayerCloseButton, chooseAdditionalLayerImageRf,
                chooseAdditionalLayerImageScs, chooseAdditionalLayerProgressRf,
                chooseAdditionalLayerProgressScs, chooseAdditionalLayerTextValueRf,
                chooseAdditionalLayerTextValueScs, chooseAdditionalLayerTitle, defaultLayerTitle,
                govtLayer, govtText, notAvailableDataText, chooseAdditionalLayerCheckboxSi,
                chooseAdditionalLayerCheckboxSsm, chooseAdditionalLayerImageSi,
                chooseAdditionalLayerImageSsm, chooseAdditionalLayerProgressSi,
                chooseAdditionalLayerProgressSsm, chooseAdditionalLayerTextValueSi,
                chooseAdditionalLayerTextValueSsm);
        }
        // Here id still holds the id whose lookup returned null. For example, if every view
        // through defaultLayerTitle is found but govt_layer is not, thirteen checks pass, id is
        // the govt_layer id, and getResourceName turns it into the full package:type/entry name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException from bind. Callers that treat a missing
        // view as recoverable must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates layer_chooser_layout into parent, attaching it, then binds against parent itself.
     * As a result getRoot returns parent, and bind's searches also cover any views parent held
     * before this call.
     */
    @NonNull
    public static LayerChooserLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so this explicit check makes a null
        // parent fail with the message parent before inflate runs.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this two-argument inflate attaches the new views to parent. Its
        // return value is not kept because bind works from parent.
        inflater.inflate(R.layout.layer_chooser_layout, parent);
        // Any required id that the inflated views and parent's existing children lack makes this
        // call throw, so inflate never returns a binding that is partly filled.
        return bind(parent);
    }
}
