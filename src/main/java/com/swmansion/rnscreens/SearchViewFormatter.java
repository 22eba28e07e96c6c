package com.swmansion.rnscreens;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

/**
 * Styles a SearchView's child views by looking them up by id and applying tint, hint, placeholder,
 * text color and background. Text color and background keep the original value the first time they
 * are overridden, so passing null later puts that original back.
 */
public final class SearchViewFormatter {
  private SearchView searchView;
  private Integer defaultTextColor;
  private Drawable defaultTextBackground;

  public SearchViewFormatter(SearchView searchView) {
    super();
    this.searchView = searchView;
  }

  private final ImageView getSearchIcon() {
    // Unlike getSearchTextView, this casts without a type check.
    return searchView.findViewById(R.id.search_mag_icon);
  }

  private final EditText getSearchTextView() {
    View view = searchView.findViewById(R.id.search_src_text);
    if (view instanceof EditText) {
      return (EditText) view;
    }
    return null;
  }

  private final ImageView getCloseIcon() {
    return searchView.findViewById(R.id.search_close_btn);
  }

  private final View getSearchTextPlate() {
    return searchView.findViewById(R.id.search_plate);
  }

  /**
   * A null color leaves both icons unchanged rather than clearing the filter.
   */
  public final void setTintColor(Integer tintColor) {
    if (tintColor != null) {
      int color = tintColor.intValue();
      getCloseIcon().setColorFilter(color);
      getSearchIcon().setColorFilter(color);
    }
  }

  public final void setHintTextColor(Integer hintColor) {
    if (hintColor != null) {
      int color = hintColor.intValue();
      TextView editText = getSearchTextView();
      if (editText != null) {
        editText.setHintTextColor(color);
      }
    }
  }

  /**
   * The placeholder goes to the SearchView's query hint or directly to the inner EditText's hint,
   * never both.
   */
  public final void setPlaceholder(String placeholder, boolean useQueryHint) {
    if (useQueryHint) {
      searchView.setQueryHint(placeholder);
    } else {
      TextView editText = getSearchTextView();
      if (editText != null) {
        editText.setHint(placeholder);
      }
    }
  }

  /**
   * On the first non-null color the EditText's default color is saved, for example black, before
   * red is applied; a later null restores black, and the saved value stays so later calls never
   * capture red as the original.
   */
  public final void setTextColor(Integer textColor) {
    Integer saved = defaultTextColor;
    if (textColor != null) {
      int color = textColor.intValue();
      if (saved == null) {
        TextView editText = getSearchTextView();
        ColorStateList textColors = editText != null ? editText.getTextColors() : null;
        // If the EditText is missing, nothing is saved, so the next non-null color tries to
        // capture the original again.
        defaultTextColor = textColors != null ? textColors.getDefaultColor() : null;
      }
      TextView editText = getSearchTextView();
      if (editText != null) {
        editText.setTextColor(color);
      }
    } else if (saved != null) {
      TextView editText = getSearchTextView();
      if (editText != null) {
        editText.setTextColor(saved.intValue());
      }
    }
  }

  /**
   * Same save-once pattern as setTextColor: the first override keeps the original background
   * drawable, and null reapplies that drawable rather than a color.
   */
  public final void setBackgroundColor(Integer backgroundColorArg) {
    Drawable background = defaultTextBackground;
    if (backgroundColorArg != null) {
      int color = backgroundColorArg.intValue();
      if (background == null) {
        defaultTextBackground = getSearchTextPlate().getBackground();
      }
      getSearchTextPlate().setBackgroundColor(color);
    } else if (background != null) {
      getSearchTextPlate().setBackground(background);
    }
  }
}
