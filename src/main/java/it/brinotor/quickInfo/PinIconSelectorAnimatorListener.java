/*
 * Package-private animator listener; of its four callbacks, the cancel and repeat events are
 * received and have no effect at all.
 */
package it.brinotor.quickInfo;

import android.animation.Animator;

class PinIconSelectorAnimatorListener implements Animator.AnimatorListener
{
	@Override
	public final void onAnimationStart(Animator animation) {
		throw null;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		throw null;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {
		
	}
	
	@Override
	public final void onAnimationRepeat(Animator animation) {
		
	}
}
