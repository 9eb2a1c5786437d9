package it.brinotor.hd;

import com.evvetro.core.internal.CoreListActivity;

/**
 * List counterpart of DialogActivity: the base of list screens that the app styles as dialogs
 * (reviews, product lists).
 */
public abstract class DialogListActivity extends CoreListActivity {
}
