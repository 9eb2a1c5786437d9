package it.brinotor.enm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Instantiates [EditRouteBottomsheetFragment] through its explicit constructor;
 * any other fragment class goes through the default factory.
 * Register it with 'setFragmentFactory'.
 */
class EditRouteBottomsheetFragmentFactory : FragmentFactory()
{
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (loadFragmentClass(classLoader, className)
        ) {
            EditRouteBottomsheetFragment::class.java -> {
                // The framework also recreates fragments through this factory: a recreated sheet
                // has no actions of its own, so all five do nothing.
                EditRouteBottomsheetFragment({}, {}, {}, {}, {})
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
