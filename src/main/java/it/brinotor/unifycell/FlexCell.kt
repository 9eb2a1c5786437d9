/*
 * A vertical two-line label cell that shows a title and a details text, with an optional click
 * action and an optional attention popup. bind fills the texts. When an attention text is given,
 * bind underlines the details line and builds a non-focusable PopupWindow holding that text; the
 * popup is built once per cell, and its positioning is posted to run after the popup view's
 * layout. While the cell is attached, it listens for local "orientation_changed" broadcasts and
 * dismisses the popup on each one.
 */
package it.brinotor.unifycell

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings

import it.brinotor.resources.databinding.FlexCellBinding
import it.brinotor.singleAppMarineLakesHD.R

import unnamed.DownloadContainerTouchListener
import unnamed.PopupPositioner

@SuppressLint("ViewConstructor")
class FlexCell constructor(context: Context) : LinearLayout(context, null, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    private val binding: FlexCellBinding

    private var onClickAction: (() -> Unit)? = null
    internal var popupWindow: PopupWindow? = null
    private var attentionText: String? = null
    /**
     * Built once with this cell and 1, then installed as the popup's touch interceptor in bind.
     */
    private val touchInterceptor = DownloadContainerTouchListener(this, 1)
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            popupWindow?.dismiss()
        }
    }

    init {
        // The layout is inflated directly into this LinearLayout, so the two TextViews looked up
        // below are its children. A missing id throws NullPointerException that names the
        // resource.
        LayoutInflater.from(context).inflate(R.layout.flex_cell, this)

        // Initialize binding
        binding = FlexCellBinding(
            this,
            ViewBindings.findChildViewById<TextView>(this, R.id.subtitle)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.subtitle)),
            ViewBindings.findChildViewById<TextView>(this, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.title))
        )

        orientation = VERTICAL
        gravity = Gravity.START
    }

    fun bind(title: String, details: String, attention: String? = null, onClickAction: (() -> Unit)? = null) {

        // The title is written to textSecondary and the details to textPrimary; the two colour
        // setters below target the same views.
        val viewSubtitle = binding.textPrimary
        val viewTitle = binding.textSecondary
        viewTitle.text = title

        this.attentionText = attention // could be null
        // With an attention text but no action, the stored action becomes null and a click does
        // nothing. A later bind with neither argument leaves the earlier listener, action and
        // clickability unchanged.
        if (attention != null || onClickAction != null) {
            isClickable = true
            this.onClickAction = onClickAction // could be null
            // The listener reads the field when clicked, so a later bind that replaces the action
            // takes effect without installing a new listener.
            setOnClickListener { this.onClickAction?.invoke() }
        }

        if (attentionText != null) {
            viewSubtitle.paintFlags = viewSubtitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Only the first bind that has an attention text builds the popup. Later binds update
            // attentionText but leave the popup showing its first text.
            if (popupWindow == null) { // initialize only once
                val view = View.inflate(context, R.layout.generic_popup, null)
                view.findViewById<TextView>(R.id.popup_attention_text)!!.text = attentionText
                popupWindow = PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false)
                    .apply { isOutsideTouchable = true }
                popupWindow?.setTouchInterceptor(touchInterceptor)

                // Runs once the popup view has been laid out
                view.post(PopupPositioner(this, 6, view))
            }
        }

        viewSubtitle.text = details
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Close the popup when the orientation changes
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, IntentFilter("orientation_changed"))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    fun setSubTitleColor(@ColorRes colorId: Int) {
        // Colours the view that bind fills with the details text.
        binding.textPrimary.setTextColor(ColorStateList.valueOf(context.getColor(colorId)))
    }

    fun setTitleColor(@ColorRes colorId: Int) {
        // Colours the view that bind fills with the title.
        binding.textSecondary.setTextColor(ColorStateList.valueOf(context.getColor(colorId)))
    }
}
