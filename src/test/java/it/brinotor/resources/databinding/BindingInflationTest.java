/*
 * Inflates a generated view binding with the app theme and walks its public fields by reflection.
 * Every view must be set and sit under the binding's root, and nested bindings are walked against
 * that same root.
 */
package it.brinotor.resources.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.brinotor.singleAppMarineLakesHD.R;

/** A binding class inflates its layout and finds every view it holds, nested bindings included. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    /**
     * Wrapping the application in AppTheme lets the layout's theme attributes resolve during
     * inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void completeBindingInflatesWithAllItsViews() throws Exception {
        ActionButtonsFragmentBinding binding = ActionButtonsFragmentBinding.inflate(inflater);
        assertHoldsItsViews(binding, binding.getRoot());
        // acceptButton must sit directly inside pendingReceivedReqContainer.
        assertSame(binding.acceptButton.getParent(), binding.pendingReceivedReqContainer);
    }

    /** Every view field is set and lies under root; nested bindings are checked the same way. */
    private static void assertHoldsItsViews(ViewBinding binding, View root) throws Exception {
        // getFields lists public fields, inherited ones included; static ones are skipped because
        // they belong to no instance.
        for (Field field : binding.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(binding);
            // A null field fails the test with its name as the message.
            assertNotNull(field.getName(), value);
            if (value instanceof ViewBinding) {
                assertHoldsItsViews((ViewBinding) value, root);
            } else if (value instanceof View) {
                assertTrue(field.getName() + " is not under the root", isUnder((View) value, root));
            }
        }
    }

    private static boolean isUnder(View view, View root) {
        // A parent may be a ViewParent that is not a View, such as the view root at the top, so
        // each step casts to whichever type it has. The walk starts at the view itself, so the
        // root counts as under itself, and it ends false at a null parent.
        for (Object v = view; v != null; v = ((v instanceof View) ? ((View) v).getParent() : ((ViewParent) v).getParent())) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
