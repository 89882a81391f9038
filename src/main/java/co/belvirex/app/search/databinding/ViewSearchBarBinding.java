/*
 * Binding for the search bar's own row: a LinearLayout holding the clear icon, the text field and
 * the search icon. SearchBar inflates it attached to itself and then works only through these
 * fields. bind fails on the first of the three children it cannot find.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for view_search_bar. All three child views are required.
 */
public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearSearchIcon;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView searchIcon;

  private ViewSearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearSearchIcon,
      @NonNull EditText editText, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.clearSearchIcon = clearSearchIcon;
    this.editText = editText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated row rather than parent, so bind receives the
    // LinearLayout. Attaching happens afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The views are checked in this order. A failed lookup breaks out with id still naming that
      // view for the error below.
      id = R.id.clear_search_icon;
      ImageView clearSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchIcon == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // Unchecked cast: the layout's root must be a LinearLayout.
      return new ViewSearchBarBinding((LinearLayout) rootView, clearSearchIcon, editText,
          searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
