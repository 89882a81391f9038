/*
 * View binding for one search result row. inflate builds the row from item_product_search, and
 * bind looks up the name, price and image views by id. It keeps them with the LinearLayout root so
 * that ProductSearchAdapter can set them without further lookups.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for item_product_search. All three child views are required.
 */
public final class ItemProductSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemNameTextView;

  @NonNull
  public final TextView itemPriceTextView;

  @NonNull
  public final ImageView productImageImageView;

  private ItemProductSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemNameTextView, @NonNull TextView itemPriceTextView,
      @NonNull ImageView productImageImageView) {
    this.rootView = rootView;
    this.itemNameTextView = itemNameTextView;
    this.itemPriceTextView = itemPriceTextView;
    this.productImageImageView = productImageImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row itself rather than parent, while still applying
    // parent's layout params. When attachToParent is true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.item_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, so the single error path below can name it.
    missingId: {
      id = R.id.itemNameTextView;
      TextView itemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTextView == null) {
        break missingId;
      }

      id = R.id.itemPriceTextView;
      TextView itemPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceTextView == null) {
        break missingId;
      }

      id = R.id.productImageImageView;
      ImageView productImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageImageView == null) {
        break missingId;
      }

      // The cast is unchecked; a root that is not a LinearLayout throws ClassCastException.
      return new ItemProductSearchBinding((LinearLayout) rootView, itemNameTextView,
          itemPriceTextView, productImageImageView);
    }
    // getResourceName yields the full package:type/entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
