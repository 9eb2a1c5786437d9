package it.brinotor.quickInfo.ugc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.view.ViewCompat;

import it.brinotor.hd.DialogActivity;

import java.util.ArrayList;

import unnamed.CoroutineGuard;

public abstract class UgcButtonContainer extends DialogActivity {

    public static final int DEFAULT_VALUE = 0;

    /* Given a root container, find all Button contained in it, recursively */
    public static void collectButtons(ViewGroup container, ArrayList<Button> collector)
    {
        final int total = container.getChildCount();

        for (int iI = 0; iI < total; ++iI)
        {
            final View subview = container.getChildAt(iI);

            if (subview instanceof ViewGroup)
            {
                collectButtons((ViewGroup)subview, collector);
            }
            else if (subview instanceof Button)
            {
                collector.add((Button)subview);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = this.findViewById(android.R.id.content);
        ViewCompat.I(view, new CoroutineGuard(7));
    }
}
