/*
 * Shows one selectable tile, made of an image with an optional selection overlay and a title, and
 * turns a click on any of its three child views into a selection. Each click goes through
 * ClickHandler to the companion select, which marks the tile's TileOptionData as selected and
 * restyles the tile, then notifies the OnTileCheckedListener and finally runs the stored action.
 * The TileOptionData is held by reference, so the flag change is also seen by whoever owns the
 * same object, such as TileAdapter's list. The child views are looked up once in initViews, which
 * each constructor calls.
 */
package it.brinotor.posidonia.tileandselection.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import it.brinotor.singleAppMarineLakesHD.R

class CheckableTile : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Replaced by setTile; until then it is a default entry with no bitmap, an empty name and not
     * selected.
     */
    var tileData: TileOptionData = TileOptionData()

    lateinit var imageView: AppCompatImageView
    lateinit var selectionLayerView: AppCompatImageView
    lateinit var titleView: AppCompatTextView

    /**
     * Run by select only after the listener has been told, and only when the tile goes from
     * unselected to selected.
     */
    private var action: (() -> Unit)? = null

    private var touchListener: OnTileCheckedListener? = null

    inner class ClickHandler(view : CheckableTile) : View.OnClickListener {

        private var mView: CheckableTile = view

        /**
         * Ignores the clicked view and always selects the tile given at construction, which is
         * this tile.
         */
        override fun onClick(v: View?) {
            mView.let { select(it) }
        }

    }

    private val clickListener = ClickHandler(this)

    fun getListener(): View.OnClickListener {
        return clickListener
    }

    companion object {
        /**
         * turns off/on ui of tile and mData of tile depending on its current status
         *
         * @param tile
         */
        fun select(tile: CheckableTile) {
            val status = tile.tileData.isSelected
            // Only an unselected tile reacts, so clicking a selected tile does nothing and a click
            // can never uncheck a tile; the flag is set before notifying, so the listener always
            // receives true.
            if (!status) {
                tile.setCheckStatus(!status)
                tile.touchListener?.onTileChecked(tile.tileData, tile.tileData.isSelected)
                tile.action?.invoke()
            }
        }
    }

    private fun setCheckStatus(status: Boolean) {
        this.tileData.isSelected = status
        updateAppearance()
    }

    /**
     * Runs in each constructor body after the property initializers, so clickListener and the
     * default tileData already exist; with that default the bitmap is null and the name empty, so
     * image and title keep their inflated content until setTile.
     */
    fun initViews() {
        inflate(context, R.layout.selectable_tile_layout, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imageView = findViewById(R.id.selectable_tile_image)
        selectionLayerView = findViewById(R.id.selectable_tile_image_selection_layer)
        titleView = findViewById(R.id.selectable_tile_text)

        val bitmap = tileData.mBmp
        val mTileTitle = tileData.mName

        bitmap?.let {
            imageView.setImageBitmap(it)
        }

        updateAppearance()

        if (mTileTitle.isNotEmpty())
            titleView.text = mTileTitle

        imageView.setOnClickListener(clickListener)
        titleView.setOnClickListener(clickListener)
        selectionLayerView.setOnClickListener(clickListener)

    }

    /**
     * Drives the overlay, title colour and weight only from tileData.isSelected, so callers change
     * the flag first and then call this.
     */
    fun updateAppearance() {
        if (tileData.isSelected) {
            selectionLayerView.visibility = VISIBLE
            titleView.setTextColor(
                ColorStateList.valueOf(context.getColor(R.color.common_blue)))
            titleView.setTypeface(null, Typeface.BOLD)
        } else {
            selectionLayerView.visibility = GONE
            titleView.setTextColor(ColorStateList.valueOf(context.getColor(R.color.primary_font_color)))
            titleView.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun setAction(action: () -> Unit) {
        this.action = action
    }

    fun setTile(tileOption: TileOptionData) {
        tileData = tileOption
        titleView.text = tileOption.mName
        tileOption.mBmp?.let { imageView.setImageBitmap(it) }
        selectionLayerView.visibility = if (tileOption.isSelected) VISIBLE else GONE
        updateAppearance()
    }

    fun setTouchListener(listener: OnTileCheckedListener) {
        // Keeps only the first listener; later calls, such as the one TileAdapter makes on every
        // getView, are ignored.
        if (this.touchListener == null)
            this.touchListener = listener
    }
}
