package it.brinotor.widgets;

import android.view.View;

class TitleBarHandler$1 implements View.OnClickListener
{
    @Override
    public final void onClick(final View view) {
        throw null;
    }
}
