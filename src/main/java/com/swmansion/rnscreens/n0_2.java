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
public final class n0_2 {
  private SearchView a;
  private Integer b;
  private Drawable c;

  public n0_2(SearchView searchView) {
    super();
    this.a = searchView;
  }

  private final ImageView a() {
    // Unlike b, this casts without a type check.
    return (ImageView) a.findViewById(R.id.search_mag_icon);
  }

  private final EditText b() {
    View view = a.findViewById(R.id.search_src_text);
    if (view instanceof EditText) {
      return (EditText) view;
    }
    return null;
  }

  private final ImageView c() {
    return (ImageView) a.findViewById(R.id.search_close_btn);
  }

  private final View d() {
    return a.findViewById(R.id.search_plate);
  }

  /**
   * A null color leaves both icons unchanged rather than clearing the filter.
   */
  public final void e(Integer tintColor) {
    if (tintColor != null) {
      int color = tintColor.intValue();
      c().setColorFilter(color);
      a().setColorFilter(color);
    }
  }

  public final void f(Integer hintColor) {
    if (hintColor != null) {
      int color = hintColor.intValue();
      TextView editText = b();
      if (editText != null) {
        editText.setHintTextColor(color);
      }
    }
  }

  /**
   * The placeholder goes to the SearchView's query hint or directly to the inner EditText's hint,
   * never both.
   */
  public final void g(String placeholder, boolean useQueryHint) {
    if (useQueryHint) {
      a.setQueryHint(placeholder);
    } else {
      TextView editText = b();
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
  public final void h(Integer textColor) {
    Integer saved = b;
    if (textColor != null) {
      int color = textColor.intValue();
      if (saved == null) {
        TextView editText = b();
        ColorStateList textColors = editText != null ? editText.getTextColors() : null;
        // If the EditText is missing, nothing is saved, so the next non-null color tries to
        // capture the original again.
        b = textColors != null ? textColors.getDefaultColor() : null;
      }
      TextView editText = b();
      if (editText != null) {
        editText.setTextColor(color);
      }
    } else if (saved != null) {
      TextView editText = b();
      if (editText != null) {
        editText.setTextColor(saved.intValue());
      }
    }
  }

  /**
   * Same save-once pattern as h: the first override keeps the original background drawable, and
   * null reapplies that drawable rather than a color.
   */
  public final void i(Integer backgroundColorArg) {
    Drawable background = c;
    if (backgroundColorArg != null) {
      int color = backgroundColorArg.intValue();
      if (background == null) {
        c = d().getBackground();
      }
      d().setBackgroundColor(color);
    } else if (background != null) {
      d().setBackground(background);
    }
  }
}
