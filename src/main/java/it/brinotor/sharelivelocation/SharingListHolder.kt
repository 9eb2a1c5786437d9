/*
 * Holds one sharing-list row and exposes its binding to the adapter.
 */
package it.brinotor.sharelivelocation

import androidx.recyclerview.widget.RecyclerView
import it.brinotor.resources.databinding.SharingListItemBinding

class SharingListHolder(val binding: SharingListItemBinding) : RecyclerView.ViewHolder(binding.root)
