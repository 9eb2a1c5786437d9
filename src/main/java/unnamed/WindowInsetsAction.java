package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the main map's controls clear of the system bars: 7 the top buttons move below the status
 * bar, 6 the tablet side panels clear the bars at the side and bottom, and 4, 5 and 21 the
 * consoles, the search and zoom group and the footer stay above the navigation bar.
 */
public final class WindowInsetsAction implements OnApplyWindowInsetsListener {
    private final int id;
    public WindowInsetsAction(int id) {
        this.id = id;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (id) {
            case 7:
                view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
                break;
            case 6:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), bars.right, bars.bottom);
                break;
            default:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                break;
        }
        return insets;
    }
}
