/*
 * Java implementation of a composable lambda taking a Composer and change flags. It draws
 * ObjectInfoContent from the header and state captured at construction.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.compose.runtime.Composer;

import it.brinotor.objectinfo.domain.model.ObjectDetailsUiState;
import it.brinotor.objectinfo.ui.ObjectInfoContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The composable body of the object-info table page: the header and the item cards. */
public final class ObjectDetailsContent implements Function2<Composer, Integer, Unit> {
    private final LinearLayout header;
    private final ObjectDetailsUiState state;

    public ObjectDetailsContent(LinearLayout header, ObjectDetailsUiState state) {
        this.header = header;
        this.state = state;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // 0 is passed as ObjectInfoContent's change flags instead of the incoming value.
        ObjectInfoContentKt.ObjectInfoContent(header, state, composer, 0);
        return Unit.INSTANCE;
    }
}
