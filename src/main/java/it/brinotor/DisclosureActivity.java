/*
 * Builds its whole layout in code. One padded TextView holds two title and link pairs, which
 * Linkify makes tappable. A ScrollView wraps the text so it still scrolls when it is taller than
 * the screen.
 */
package it.brinotor;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.brinotor.singleAppMarineLakesHD.R;

/**
 * The legal disclosure: the terms of use and the privacy policy, each a link to its page.
 */
public class DisclosureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.review_the_terms_title);
        TextView text = new TextView(this);
        // 16 dp converted to pixels by the screen density, e.g. 16 × 2.0 = 32 px on a density-2
        // display.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.sl_terms_of_use) + "\n" + getString(R.string.privacy_settings_term_of_use_link)
                + "\n\n" + getString(R.string.privacy_policy_title) + "\n" + getString(R.string.privacy_settings_privacy_policy_link));
        // Only web addresses become links, so the link strings must appear in the text as full web
        // addresses for Linkify to find them.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
