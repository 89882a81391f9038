/*
 * Gives typed access to the views of the activity_search layout, which hangs off a RelativeLayout
 * root and includes several custom view classes. inflate creates the tree and passes it to bind,
 * which looks up nine child ids in a fixed order. bind stops at the first one absent and throws a
 * NullPointerException that names it. After construction the public final fields and getRoot are
 * the only way in, and each points at a view inside the same inflated tree.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;
import co.belvirex.app.search.utils.customviews.SearchBar;
import co.belvirex.app.search.utils.customviews.SearchRecommendationsView;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout barcodeScannerLayout;

  @NonNull
  public final CartIconView cartIconView;

  @NonNull
  public final LinearLayout photoSearchLayout;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final EmptyStateView searchEmptyStateView;

  @NonNull
  public final RecyclerView searchProductsRecyclerView;

  @NonNull
  public final SearchRecommendationsView searchRecommendationsView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null and of its declared type.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout barcodeScannerLayout, @NonNull CartIconView cartIconView,
      @NonNull LinearLayout photoSearchLayout, @NonNull ProgressBar progressIndicator,
      @NonNull SearchBar searchBar, @NonNull EmptyStateView searchEmptyStateView,
      @NonNull RecyclerView searchProductsRecyclerView,
      @NonNull SearchRecommendationsView searchRecommendationsView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barcodeScannerLayout = barcodeScannerLayout;
    this.cartIconView = cartIconView;
    this.photoSearchLayout = photoSearchLayout;
    this.progressIndicator = progressIndicator;
    this.searchBar = searchBar;
    this.searchEmptyStateView = searchEmptyStateView;
    this.searchProductsRecyclerView = searchProductsRecyclerView;
    this.searchRecommendationsView = searchRecommendationsView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same RelativeLayout that bind received, so placing it on screen shows every view
   * the fields refer to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, any layout_ attributes on the layout's root cannot be resolved against a
    // container. Use the three-argument form when the target parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is attached by the explicit addView
    // below, and that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order the fields are declared. For example, if both cartIconView and
    // toolbar are missing, only cartIconView is reported.
    missingId: {
      id = R.id.barcodeScannerLayout;
      // findChildViewById searches beneath the root rather than the root itself. Its generic
      // result is cast to the declared type on assignment, so a view of another class under this
      // id fails with a ClassCastException.
      LinearLayout barcodeScannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerLayout == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      // CartIconView, SearchBar, EmptyStateView and SearchRecommendationsView are custom classes.
      // The layout must declare these classes or subclasses of them for these assignments to
      // succeed.
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.photoSearchLayout;
      LinearLayout photoSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchLayout == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEmptyStateView;
      EmptyStateView searchEmptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyStateView == null) {
        break missingId;
      }

      id = R.id.searchProductsRecyclerView;
      RecyclerView searchProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchProductsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchRecommendationsView;
      SearchRecommendationsView searchRecommendationsView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecommendationsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root fails here,
      // after all nine children were found.
      return new ActivitySearchBinding((RelativeLayout) rootView, barcodeScannerLayout,
          cartIconView, photoSearchLayout, progressIndicator, searchBar, searchEmptyStateView,
          searchProductsRecyclerView, searchRecommendationsView, toolbar);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
