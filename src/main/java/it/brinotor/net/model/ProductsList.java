package it.brinotor.net.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The in-app products that the server lists for the PRODUCTS request, one JSON object a product.
 */
public class ProductsList extends ArrayList<JsonObject> {
}
