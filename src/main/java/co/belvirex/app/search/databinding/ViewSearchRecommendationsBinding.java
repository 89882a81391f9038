/*
 * Gives typed access to the view_search_recommendations layout: a RecyclerView and a title
 * TextView under a ConstraintLayout root. Either inflate overload builds the tree and passes it to
 * bind, which resolves both ids and throws if one is missing.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

public final class ViewSearchRecommendationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recommendationsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private ViewSearchRecommendationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recommendationsRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.recommendationsRecyclerView = recommendationsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only provides layout params. Attaching is left to
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_recommendations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchRecommendationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // recommendationsRecyclerView is looked up first, so when neither child exists the message
    // names it rather than titleTextView.
    missingId: {
      id = R.id.recommendationsRecyclerView;
      RecyclerView recommendationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. A different root type throws a ClassCastException
      // here instead of returning a holder.
      return new ViewSearchRecommendationsBinding((ConstraintLayout) rootView,
          recommendationsRecyclerView, titleTextView);
    }
    // Only a failed lookup reaches this point. The resource name of the last id tried becomes part
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
