/*
 * Same article list as MyArticlesListActivity, with a title bar added after the base onCreate has
 * read the filter extras. The title shows the category name, the magazine, or the first category
 * label. A right button returns to NewsStandActivity.
 */
package it.brinotor.newsstand.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

public class MyArticlesListTitleBarActivity extends MyArticlesListActivity {
  public CharSequence getTitleBarText() {
    // Returns null when the layout has no title bar or no title text view.
    ViewGroup bar = findViewById(R.id.titleBar);
    TextView title = (bar != null) ? ((TextView) bar.findViewById(R.id.titleText)) : null;
    return (title != null) ? title.getText().toString() : null;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceBundle) {
    super.onCreate(savedInstanceBundle);

    // createHandler may return null, in which case no title bar is set up.
    TitleBarHandler titleBar = TitleBarHandler.createHandler(this);
    if (titleBar != null) {
      String title = null;
      
		// Uses the same precedence as the list filter. With only_category=3 the
		// "index_category_name" extra is shown, even when a magazine is also given.
		if (onlyCategory > 0)
			title = getIntent().getStringExtra("index_category_name");
		else if (onlyMagazine != null)
			title = onlyMagazine;
		else 
			title = getResources().getStringArray(R.array.newsstand_categories)[0];
      
      if (title != null) titleBar.setTitle(title);
        
      titleBar.setBackButton(getString(R.string.back), new View.OnClickListener() {
        public void onClick(View view) { finish(); }
      });

      titleBar.setRightButton(this.getString(R.string.download), new View.OnClickListener() {
          public void onClick(View view) {
		        Intent intent = new Intent(MyArticlesListTitleBarActivity.this, NewsStandActivity.class);
				// CLEAR_TOP plus SINGLE_TOP reuses an existing NewsStandActivity in the task and
				// closes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("newsstand_activity_request_code", 2);
		        startActivity(intent);
          }
      });
      titleBar.setRightButtonBackground(R.drawable.btn_flat_green);
      // Called last, after the title and both buttons are configured.
      titleBar.closeHandler();
    }
  }  
}
