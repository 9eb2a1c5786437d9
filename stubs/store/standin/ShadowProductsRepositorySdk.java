/*
 * Stand-in for the native product catalogue behind it.brinotor.billing.repositories.ProductsRepositorySdk
 * (library navnative and the store backend, not rebuilt), used under Robolectric. It answers from the
 * catalogue a run is given (CatalogueStandIn.setCatalogue: a JSON array of products in the catalogue's own
 * format); with none given the catalogue is empty, nothing is bought, and a purchase is refused.
 */
package store.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.function.Predicate;

import it.brinotor.billing.model.BillingResult;
import it.brinotor.billing.repositories.ProductsRepositorySdk;

@Implements(className = "it.brinotor.billing.repositories.ProductsRepositorySdk")
public class ShadowProductsRepositorySdk {

    @RealObject
    private ProductsRepositorySdk realObject;

    private static String text(JsonObject product, String name) {
        JsonElement value = product.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean flag(JsonObject product, String name) {
        JsonElement value = product.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static JsonArray select(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement element : JsonParser.parseString(CatalogueStandIn.getCatalogue()).getAsJsonArray()) {
            if (test.test(element.getAsJsonObject())) {
                out.add(element);
            }
        }
        return out;
    }

    private static JsonObject find(String storeId) {
        JsonArray found = select(p -> text(p, "appStoreId").equals(storeId));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static boolean isMobileWithStatus(JsonObject product, String status) {
        return text(product, "productType").equals("MOBILE") && text(product, "productStatus").equals(status);
    }

    @Implementation
    protected String getNewStoreIdFromOldStoreIdOnPeer(String id) {
        return id;
    }

    @Implementation
    protected void buyProductOnPeer(String id) {
        realObject.onPurchaseResult(id, BillingResult.BILLING_UNAVAILABLE.ordinal());
    }

    @Implementation
    protected ArrayList<String> getEulasOnPeer(String id) {
        JsonObject product = id == null ? null : find(id);
        if (product == null || !product.has("eulas")) {
            return null;
        }
        ArrayList<String> eulas = new ArrayList<>();
        product.getAsJsonArray("eulas").forEach(e -> eulas.add(e.getAsString()));
        return eulas;
    }

    @Implementation
    protected void getProductsOnPeer() {
        realObject.onProductsListReceived(CatalogueStandIn.getCatalogue());
    }

    @Implementation
    protected void getProductDetailsOnPeer(String id) {
        JsonObject product = find(id);
        realObject.onProductsDetailsReceived(product == null ? "null" : product.toString());
    }

    @Implementation
    protected boolean hasAtLeastOneProductActiveOnPeer() {
        return select(p -> text(p, "productStatus").equals("ACTIVE")).size() > 0;
    }

    @Implementation
    protected String getAllExpiredProductsOnPeer() {
        return select(p -> isMobileWithStatus(p, "EXPIRED")).toString();
    }

    @Implementation
    protected String getAllActiveProductsOnPeer() {
        return select(p -> isMobileWithStatus(p, "ACTIVE")).toString();
    }

    @Implementation
    protected String getCachedProductsOnPeer() {
        return CatalogueStandIn.getCatalogue();
    }

    @Implementation
    protected boolean isAnyProductPurchasedOnPeer() {
        return select(p -> !text(p, "productStatus").equals("NOT_PURCHASED")
                && !text(p, "productStatus").equals("UNKNOWN")).size() > 0;
    }

    @Implementation
    protected boolean isAtLeastAChartContentAvailableOnPeer() {
        return select(p -> text(p, "productStatus").equals("ACTIVE") || flag(p, "legacyProduct")).size() > 0;
    }

    @Implementation
    protected String getProductByStoreIdOnPeer(String storeId) {
        JsonObject product = find(storeId);
        return product == null ? "" : product.toString();
    }

    @Implementation
    protected String getProductsFromRegionCodeOnPeer(String regionCode) {
        return select(p -> text(p, "regionCode").equals(regionCode)).toString();
    }
}
