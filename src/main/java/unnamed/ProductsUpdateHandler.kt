package unnamed

import it.brinotor.billing.model.ProductModel
import it.brinotor.billing.viewmodel.ProductsViewModel
import it.brinotor.common.Result

/** The products view model's catalogue callback (id 9: hand the answer to onProductsResult). */
class ProductsUpdateHandler(private val viewModel: ProductsViewModel, private val id: Int) :
    (Result<List<ProductModel>>) -> Unit {
    override fun invoke(result: Result<List<ProductModel>>) {
        viewModel.onProductsResult(result)
    }
}
