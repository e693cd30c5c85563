/*
 * Turns a layout resource id and its inflated root view into the matching binding object for eight
 * screen layouts. getDataBinder first maps the resource id to a local case number through
 * layoutIds. It then checks that the root view's tag equals the expected "layout/<name>_0" string
 * before it constructs the binding. getLayoutId runs the reverse lookup, from tag string back to
 * resource id, through InnerLayoutIdLookup. InnerBrLookup supplies names for variable ids, and
 * collectDependencies returns a one-element list holding the data binding library's base-adapter
 * mapper.
 */
package sollatix.com.planningcards;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sollatix.com.planningcards.databinding.AboutUsActivityBindingImpl;
import sollatix.com.planningcards.databinding.BaselineBindingImpl;
import sollatix.com.planningcards.databinding.ChapterDetailBinding;
import sollatix.com.planningcards.databinding.ChapterListBinding;
import sollatix.com.planningcards.databinding.CreateCustomCardBindingImpl;
import sollatix.com.planningcards.databinding.MainActivityBindingImpl;
import sollatix.com.planningcards.databinding.TimerBindingImpl;
import sollatix.com.planningcards.databinding.TimerProgressBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are the case numbers 1 to 8 used by the switch
   * below. SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of
   * these eight.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_about_us, 1);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_baseline, 2);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_chapter_detail, 3);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_chapter_list, 4);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_create_custom_card, 5);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_main, 6);
    layoutIds.put(sollatix.com.planningcards.R.layout.activity_timebox, 7);
    layoutIds.put(sollatix.com.planningcards.R.layout.timer_animation_layout, 8);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_main gives 6; a layout id that is not in the table gives 0,
    // which skips straight to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag throws a RuntimeException instead of returning null, because the tag
      // is what identifies the layout variant.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Writing the literal first means a non-String tag simply fails to match. A mismatch
          // throws: for example, tag "layout/activity_main_1" under case 6 raises
          // IllegalArgumentException with the received tag in the message.
          if ("layout/activity_about_us_0".equals(tag)) {
            return new AboutUsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_baseline_0".equals(tag)) {
            return new BaselineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_baseline is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_chapter_detail_0".equals(tag)) {
            return new ChapterDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chapter_detail is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_chapter_list_0".equals(tag)) {
            return new ChapterListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chapter_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_create_custom_card_0".equals(tag)) {
            return new CreateCustomCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_custom_card is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_timebox_0".equals(tag)) {
            return new TimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timebox is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/timer_animation_layout_0".equals(tag)) {
            return new TimerProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for timer_animation_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds, since each case from 1 to 8 either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag throws the same RuntimeException as the
      // single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_main_0" yields R.layout.activity_main, while an unknown tag
    // yields null here and 0 on return.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because auto-unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids that were never put, so only id 0 resolves, to "_all".
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on each call; no instance is cached.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class: Java runs its static block only when sKeys is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The inverse of the tag checks in getDataBinder. Each key is the exact tag the switch
     * accepts, and each value is the R.layout id that layoutIds sends to the same case.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_about_us_0", sollatix.com.planningcards.R.layout.activity_about_us);
      sKeys.put("layout/activity_baseline_0", sollatix.com.planningcards.R.layout.activity_baseline);
      sKeys.put("layout/activity_chapter_detail_0", sollatix.com.planningcards.R.layout.activity_chapter_detail);
      sKeys.put("layout/activity_chapter_list_0", sollatix.com.planningcards.R.layout.activity_chapter_list);
      sKeys.put("layout/activity_create_custom_card_0", sollatix.com.planningcards.R.layout.activity_create_custom_card);
      sKeys.put("layout/activity_main_0", sollatix.com.planningcards.R.layout.activity_main);
      sKeys.put("layout/activity_timebox_0", sollatix.com.planningcards.R.layout.activity_timebox);
      sKeys.put("layout/timer_animation_layout_0", sollatix.com.planningcards.R.layout.timer_animation_layout);
    }
  }
}
