package it.brinotor.map;

import android.view.animation.AnimationSet;

import it.brinotor.utils.GRMNLog;

/**
 * Gives AnimationSet a public clone. If cloning fails it logs the error and returns null.
 * super(false) lets each child animation keep its own interpolator.
 */
public class AnimationSetCloneable extends AnimationSet implements Cloneable {

	@Override
	public final AnimationSet clone() {
		AnimationSet copy;
		try {
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			GRMNLog.Companion.logMessage("AnimationSetCloneable", "Exc cloning animation: " + e.toString());
			copy = null;
		}

		return copy;
	}

	protected AnimationSetCloneable() {
		super(false);
	}
}
