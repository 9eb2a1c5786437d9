package unnamed

/** A product-screen callback handed on through a constructor or parameter. */
typealias ProductDetailCallback = () -> Unit
