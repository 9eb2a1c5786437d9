/*
 * The product catalogue the stand-in of the native catalogue answers from (see
 * ShadowProductsRepositorySdk): a JSON array of products, empty until a run sets one.
 */
package store.standin;

public final class CatalogueStandIn {

    private static String catalogue = "[]";

    private CatalogueStandIn() {
    }

    public static synchronized void setCatalogue(String json) {
        catalogue = json;
    }

    public static synchronized String getCatalogue() {
        return catalogue;
    }
}
