/*
 * Binds a replaceable list of ProductSearchItem to rows built with ItemProductSearchBinding.
 * setProducts swaps the whole list and redraws every row. Each bind loads the image through the
 * given Glide RequestManager and sets a click handler for the row's current item.
 */
package co.belvirex.app.search.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.databinding.ItemProductSearchBinding
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.commonui.extensions.view.setSafeOnClickListener
import com.bumptech.glide.RequestManager

/**
 * Search result rows: image, highlighted name and price. A tap hands the product to the listener.
 */
class ProductSearchAdapter(
    private val requestManager: RequestManager,
    private val listener: ItemsClickListener
) : RecyclerView.Adapter<ProductSearchAdapter.ViewHolder>() {

    /**
     * Held by reference and not copied, so a caller that changes the list afterward must call
     * setProducts again for the rows to match.
     */
    private var products: List<ProductSearchItem> = emptyList()

    fun setProducts(products: List<ProductSearchItem>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemProductSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(products[position])

    inner class ViewHolder(private val binding: ItemProductSearchBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProductSearchItem) {
            // The lowest variant price is shown as the amount followed by the currency code, for
            // example 19.99 USD.
            val price = item.product.priceRange.minVariantPrice
            binding.itemNameTextView.text = item.title
            binding.itemPriceTextView.text = "${price.amount} ${price.currencyCode}"
            requestManager.load(item.product.featuredImage?.url).into(binding.productImageImageView)
            itemView.setSafeOnClickListener {
                // Only product and source are passed, so the collection fields and the plus size
                // flag keep their defaults.
                listener.onProductClicked(ProductWithIntentParams(item.product, item.source))
            }
        }
    }
}
