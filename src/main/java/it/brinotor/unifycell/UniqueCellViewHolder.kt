/*
 * Holds one UniqueCell as a RecyclerView row, with the cell itself serving as the item view.
 */
package it.brinotor.unifycell

import androidx.recyclerview.widget.RecyclerView

class UniqueCellViewHolder(val cell: UniqueCell) : RecyclerView.ViewHolder(cell)
