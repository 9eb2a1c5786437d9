/*
 * Five screens of the billing flow, each a memberless singleton in a closed hierarchy.
 */
package it.brinotor.billing.navigation

internal sealed class Destinations {
    object Store : Destinations() {
    }
    object MySubscriptions : Destinations() {
    }

    object PlotterInvitation : Destinations() {
    }

    object ReviewTerms : Destinations() {
    }
    object Loading : Destinations() {
    }
}
