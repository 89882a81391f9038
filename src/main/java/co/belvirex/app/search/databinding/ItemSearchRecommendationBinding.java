/*
 * Binding for a recommendation pill whose layout is a lone TextView. bind needs no id lookup and
 * returns a binding whose two fields are the same view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

/**
 * Binding for item_search_recommendation, whose root is the searchTermTextView pill itself.
 */
public final class ItemSearchRecommendationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchTermTextView;

  private ItemSearchRecommendationBinding(@NonNull TextView rootView,
      @NonNull TextView searchTermTextView) {
    this.rootView = rootView;
    this.searchTermTextView = searchTermTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the pill itself instead of parent. The pill is added to
    // parent only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_search_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchRecommendationBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null passed from Java fails here with the
    // argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Unchecked cast: a root that is not a TextView throws ClassCastException.
    TextView searchTermTextView = (TextView) rootView;
    return new ItemSearchRecommendationBinding((TextView) rootView, searchTermTextView);
  }
}
