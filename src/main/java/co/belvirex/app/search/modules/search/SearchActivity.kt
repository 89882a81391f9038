/*
 * Runs the product search screen: it connects a search bar, a recommendations view, a product list
 * and the barcode and photo search entry points to a SearchViewModel. onCreate inflates the
 * binding and builds the adapter, then wires the views, the end-of-list trigger and the observers,
 * in that order. LiveData observers push view model state into the views, while taps and search
 * bar callbacks call back into the view model. A successful return from product details (request
 * 42) opens the cart. A successful return from the barcode scanner (request 1056) hands the
 * scanned code to the view model.
 */
package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.belvirex.app.R as BaseR
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.endOfListReachedListener
import co.belvirex.app.utils.extensions.capitalizeWords
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.commonui.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.extensions.view.gone
import co.belvirex.commonui.extensions.view.visible
import co.belvirex.commonui.extensions.view.setVisible
import co.belvirex.utilities.constants.Parameters
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.LinearLayoutManager

class SearchActivity : BaseToolbarActivity(), ItemsClickListener, SearchRecommendationListener {

    /**
     * Lazily created on first use, which is the setToUserRequest call in setupView.
     */
    private val viewModel by lazy {
        getViewModel<SearchViewModel>()
    }

    private lateinit var binding: ActivitySearchBinding
    /**
     * Nullable because it is only built in onCreate; it receives a Glide request manager bound to
     * this activity and the activity itself, which implements ItemsClickListener.
     */
    private var adapter: ProductSearchAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setupView, the scroll trigger and the observers run, since
        // each of them reads it.
        binding = ActivitySearchBinding.inflate(layoutInflater)
        adapter = ProductSearchAdapter(Glide.with(this), this)
        setContentView(binding.root)

        setupView()
        // Runs after setupView so the RecyclerView already has its adapter when the listener is
        // attached.
        setupRecyclerViewScrollBottomTrigger()
        registerObservers()
    }


    /**
     * Results with any code other than RESULT_OK are ignored, as are request codes other than 42
     * and 1056.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // 42: product details, 1056: barcode scanner
            if (requestCode == 42) {
                CartNavigator.openCart(this)
            } else if (requestCode == 1056) {
                // A missing extra is ignored.
                data?.getStringExtra(Parameters.SCANNED_CODE)?.let {
                    viewModel.barcodeCaptured(it)
                }
            }
        }

    }


    override fun onHomeClicked() {
        supportFinishAfterTransition()
    }


    //region - Observers
    private fun registerObservers() {
        // Each pair links a LiveData to the handler that applies its value to the views.
        setupObserver(viewModel.recommendedSearchProductsLiveData to ::recommendedSearchProductsObserver)
        setupObserver(viewModel.productsLiveData to ::productsObserver)
        setupObserver(viewModel.progressLiveData to ::progressObserver)
        setupObserver(viewModel.showBarcodeScannerLiveData to ::showBarcodeScannerObserver)


        // Captured by the three lambdas below so each update writes straight to the same
        // recommendations view.
        val searchRecommendationsView = binding.searchRecommendationsView
        setupObserver(viewModel.showSearchRecommendationsLiveData to { searchRecommendationsView.setVisible(it) } )
        setupObserver(viewModel.searchRecommendationsTypeLiveData to { searchRecommendationsView.recommendationType = it } )
        setupObserver(viewModel.searchRecommendationsLiveData to { searchRecommendationsView.searchTerms = it } )


        setupObserver(viewModel.showPhotoSearchLiveData to ::showPhotoSearchObserver)
        setupObserver(viewModel.clearSearchLiveData to ::showClearSearchObserver)
    }

    //region - Fields setup
    private fun setupView() {
        setupToolbar(binding.toolbar, getString(BaseR.string.search_products).capitalizeWords())

        binding.cartIconView.setSafeOnClickListener {
            CartNavigator.openCart(this@SearchActivity)
        }

        binding.searchProductsRecyclerView.adapter = adapter

        binding.barcodeScannerLayout.setSafeOnClickListener {
            startBarcodeScanner()
        }

        binding.photoSearchLayout.setSafeOnClickListener {
            openPhotoSearch()
        }

        // Passing the activity, which implements SearchRecommendationListener, routes
        // recommendation taps to onSearchRecommendationClicked.
        binding.searchRecommendationsView.init(this)
        binding.searchEmptyStateView.gone()

        // Reset to false here; it is set to true only in onSearchRecommendationClicked, just
        // before the search bar text is set from code.
        viewModel.setToUserRequest(false)
        setupSearchBar()


        // Fills the list with any products the view model already holds, or with an empty list
        // when the LiveData has no value yet.
        adapter?.setProducts(viewModel.productsLiveData.value ?: emptyList())

    }

    private fun setupSearchBar() {
        binding.searchBar.setup(
            onSearchTextChanged = viewModel::onSearchChange,
            onSearchSubmitted = { viewModel.onKeyboardSearchButtonClicked() },
            onClearSearch = viewModel::onClearSearchClicked
        )
    }

    /**
     * The end-of-list callback is attached only when the list uses a LinearLayoutManager; with any
     * other layout manager, onEndOfListReached is never triggered from here.
     */
    private fun setupRecyclerViewScrollBottomTrigger() {
        val linearLayoutManager =
            binding.searchProductsRecyclerView.layoutManager as? LinearLayoutManager
        linearLayoutManager?.let {
            binding.searchProductsRecyclerView.endOfListReachedListener(
                layoutManager = linearLayoutManager,
                onEndOfListReached = viewModel::onEndOfListReached
            )
        }
    }

    private fun startBarcodeScanner() {
        val intent = Intent(this, BarcodeScannerActivity::class.java)
        // 1056 must match the barcode branch in onActivityResult, or scanned codes are dropped.
        startActivityForResult(intent, 1056)
        overridePendingTransition(BaseR.anim.fade_in, BaseR.anim.fade_out)
    }

    private fun openPhotoSearch() {
        val photoIntent = Intent(baseContext, PhotoSearchActivity::class.java)
        // Started without a request code, so no result comes back to onActivityResult.
        startActivity(photoIntent)
    }

    private fun progressObserver(value: Boolean) {
        binding.progressIndicator.setVisible(value)
    }

    /**
     * Unlike productsObserver, this shows the list even when it is empty and never shows the empty
     * state.
     */
    private fun recommendedSearchProductsObserver(products: List<ProductSearchItem>) {
        binding.searchEmptyStateView.gone()
        binding.searchProductsRecyclerView.visible()

        with(binding.searchProductsRecyclerView) {
            // Discards cached item views so that rows for the new list are not reused from the
            // previous one.
            recycledViewPool.clear()
        }

        adapter?.setProducts(products)
    }

    /**
     * A non-empty list replaces the adapter contents; an empty list hides the RecyclerView and
     * shows the empty state, leaving the old adapter data in place.
     */
    private fun productsObserver(products: List<ProductSearchItem>) {
        if (products.isNotEmpty()) {
            binding.searchEmptyStateView.gone()
            binding.searchProductsRecyclerView.visible()

            with(binding.searchProductsRecyclerView) {
                recycledViewPool.clear()
            }

            adapter?.setProducts(products)
        } else {
            binding.searchProductsRecyclerView.gone()
            binding.searchEmptyStateView.visible()
        }
    }

    private fun showBarcodeScannerObserver(value: Boolean?) {
        // A null value counts as false, so the scanner entry stays hidden until the view model
        // says true.
        binding.barcodeScannerLayout.setVisible(value == true)
    }

    private fun showPhotoSearchObserver(value: Boolean?) {
        binding.photoSearchLayout.setVisible(value == true)
    }

    private fun showClearSearchObserver(value: Boolean) {
        binding.searchBar.showClearSearch(value)
    }
    //endregion

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        hideKeyboard()
        AnalyticsHelper.newInstance().logProductSelectedAfterSearch(productWithIntentParams.product,
        productWithIntentParams.searchTypeFromProductSource)

        ProductDetailsNavigator.openProductDetailsForResult(
            activityContext = this,
            source = productWithIntentParams.source,
            requestCode = 42,
            product = productWithIntentParams.product,
            collectionId = productWithIntentParams.collectionId,
            collectionTitle = productWithIntentParams.collectionTitle,
            isPlusSize =  productWithIntentParams.isPlusSize)
    }

    override fun onSearchRecommendationClicked(recommendation: String) {
        hideKeyboard()
        // Set to true before setText so the view model can treat the text change that follows as
        // coming from a tapped recommendation.
        viewModel.setToUserRequest(true)
        binding.searchBar.setText(recommendation)
    }
}
