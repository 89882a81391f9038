/*
 * Binding for the item_search_bar row. bind finds the SearchBar child by id and keeps it with the
 * FrameLayout root. There is no inflate, so callers pass a view that is already inflated.
 */
package co.belvirex.app.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;
import co.belvirex.app.search.utils.customviews.SearchBar;

/**
 * Binding for item_search_bar: a FrameLayout holding the search bar.
 */
public final class ItemSearchBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SearchBar searchBar;

  private ItemSearchBarBinding(@NonNull FrameLayout rootView, @NonNull SearchBar searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBarBinding bind(@NonNull View rootView) {
    int id = R.id.searchBar;
    SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
    if (searchBar == null) {
      // Fails at bind time with the view's full resource name, instead of failing later on a null
      // access.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Unchecked cast: the root must be a FrameLayout.
    return new ItemSearchBarBinding((FrameLayout) rootView, searchBar);
  }
}
