/*
 * Robolectric tests of the app's custom views: TintableImageView's tint, SlidingPanel's animated
 * show, hide and saved state, SelectiveDividerItemDecoration's offsets and drawing, and
 * AnimatedOverlay's timed slide-away. A fresh plain Activity is created before each test. Views
 * are built from attribute sets made in code, so each view's own attribute parsing is exercised
 * without layout files. Small subclasses let a test choose an item's selection, whether an overlay
 * may show, and the auto-hide resource value. Timed behaviour is driven by advancing the main
 * looper's clock with idle and idleFor.
 */
package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewComponentsTest {
    private Activity activity;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, so views placed in it
        // belong to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TintableImageView tintable(String tint) {
        // The tint is given as the raw attribute string, so a resource reference, a hex colour and
        // a framework colour state list all go through the view's own resolution.
        return new TintableImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.tint, tint).build());
    }

    private static PorterDuffColorFilter tint(int color) {
        // SRC_IN is the mode the tests expect for a tint that comes from the attribute.
        // setTintList below takes its mode explicitly.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void tintableImageViewTintsFromItsAttribute() {
        assertEquals(tint(activity.getColor(R.color.ad_text)), tintable("@color/ad_text").getColorFilter());
        // #123456 carries no alpha, so it is read as the opaque 0xFF123456.
        assertEquals(tint(0xFF123456), tintable("#123456").getColorFilter());

        final TintableImageView stateful = tintable("@android:color/primary_text_light");
        // primary_text_light is a state list: enabled it gives opaque black, and after
        // setEnabled(false) the filter follows the disabled entry, 0x80000000.
        assertEquals(tint(0xFF000000), stateful.getColorFilter());
        stateful.setEnabled(false);
        assertEquals(tint(0x80000000), stateful.getColorFilter());
    }

    @Test
    public void tintableImageViewFollowsItsTintListWhilePressed() {
        final TintableImageView view = tintable("#123456");
        // A ColorStateList uses the first entry whose states match. The empty state set matches
        // everything, so it must come last as the fallback. Unpressed the view is blue and pressed
        // it is red, both with MULTIPLY, and a null list then removes the filter.
        view.setTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{Color.RED, Color.BLUE}),
                PorterDuff.Mode.MULTIPLY);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY), view.getColorFilter());
        view.setPressed(true);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), view.getColorFilter());
        view.setTintList(null, PorterDuff.Mode.SRC_IN);
        assertNull(view.getColorFilter());
    }

    private SlidingPanel panel(RelativeLayout parent, String duration) {
        // A null duration builds the panel with no attribute set. The test below expects a 300 ms
        // slide in that case.
        final SlidingPanel panel = new SlidingPanel(activity, duration == null ? null
                : Robolectric.buildAttributeSet().addAttribute(R.attr.duration, duration).build());
        // saveHierarchyState records only views that have an id, and the restored copy takes back
        // state saved under the same id.
        panel.setId(R.id.contentAdLayout);
        panel.setMinimumHeight(50);
        // The panel starts hidden and is added to a RelativeLayout, so its layout params can carry
        // the bottom alignment rule checked below.
        panel.setVisibility(View.GONE);
        parent.addView(panel);
        return panel;
    }

    @Test
    public void slidingPanelShowsAtTheBottomAndSlidesOutBeforeHiding() {
        final RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        final SlidingPanel panel = panel(parent, "500");

        // Shown with animation, the panel is visible at once, aligned to the parent's bottom, and
        // slides in with the 500 ms from its duration attribute.
        panel.setPanelVisible(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(500, panel.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idle();

        // Hiding with animation keeps the panel visible while it slides. A second hide during the
        // slide keeps the running animation. Once a second has passed, the panel is GONE.
        panel.setPanelVisible(false, true);
        final Animation slide = panel.getAnimation();
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.setPanelVisible(false, true);
        assertSame(slide, panel.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        // Shown again at once while it slides out: the slide's end leaves it shown.
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The hide starts a slide, and the show without animation arrives before that slide ends.
        panel.setPanelVisible(false, true);
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // With no duration attribute the slide lasts 300 ms, and hiding without animation sets
        // GONE at once.
        final SlidingPanel plain = panel(parent, null);
        plain.setPanelVisible(true, true);
        assertEquals(300, plain.getAnimation().getDuration());
        plain.setPanelVisible(false, false);
        assertEquals(View.GONE, plain.getVisibility());
    }

    @Test
    public void slidingPanelVisibilitySurvivesSaveAndRestore() {
        final RelativeLayout parent = new RelativeLayout(activity);
        // Only the first parent's state is saved. A new panel with the same id in another parent
        // gets VISIBLE back on restore and can still be hidden afterwards.
        panel(parent, null).setPanelVisible(true, false);
        final SparseArray<Parcelable> state = new SparseArray<>();
        parent.saveHierarchyState(state);

        final RelativeLayout restored = new RelativeLayout(activity);
        final SlidingPanel panel = panel(restored, null);
        restored.restoreHierarchyState(state);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.setPanelVisible(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** A holder whose item may be selected, or a plain one when selected is null. */
    static class Holder extends RecyclerView.ViewHolder implements SelectiveDividerItemDecoration.Selectable {
        final boolean selected;

        Holder(View view, boolean selected) {
            super(view);
            this.selected = selected;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Makes one item for each character of kinds and uses the character as the view type. 'p'
     * gives a holder that is not Selectable, 's' a selected Holder, and any other character an
     * unselected one, each view at least 40 px tall. The RecyclerView in use creates every child
     * in setAdapter, so offsets can read children with getChildAt before any layout.
     */
    private RecyclerView list(final String kinds) {
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return kinds.length();
            }

            @Override
            public int getItemViewType(int position) {
                return kinds.charAt(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                final View view = new View(activity);
                view.setMinimumHeight(40);
                return type == 'p' ? new RecyclerView.ViewHolder(view) { } : new Holder(view, type == 's');
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        return list;
    }

    private static Rect offsets(SelectiveDividerItemDecoration decoration, RecyclerView list, int position) {
        final Rect rect = new Rect();
        // A new State each call; the offsets come from the child view alone, with no layout
        // needed.
        decoration.getItemOffsets(rect, list.getChildAt(position), list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void selectiveDividerOffsetsSelectedItemsInBothOrientations() {
        // s: selected, u: not selected, p: plain holder (no divider by default).
        final RecyclerView list = list("ssups");
        final SelectiveDividerItemDecoration vertical = new SelectiveDividerItemDecoration(activity, null, LinearLayoutManager.VERTICAL);
        final int padding = activity.getResources().getDimensionPixelOffset(R.dimen.material_padding);
        // The divider thickness is the intrinsic height of the theme's listDivider, so the
        // expectations hold for whatever the theme supplies.
        final int divider = activity.obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0).getIntrinsicHeight();
        // For "ssups": selected position 0, the first, gets nothing. Position 1 gets padding,
        // divider and padding above it, and the u and p items get nothing. The last item, selected
        // and after a plain holder, gets padding plus divider above and one padding below.
        assertEquals(new Rect(0, 0, 0, 0), offsets(vertical, list, 0));
        assertEquals(new Rect(0, padding + divider + padding, 0, 0), offsets(vertical, list, 1));
        assertEquals(new Rect(0, 0, 0, 0), offsets(vertical, list, 2));
        assertEquals(new Rect(0, 0, 0, 0), offsets(vertical, list, 3));
        assertEquals(new Rect(0, padding + divider, 0, padding), offsets(vertical, list, 4));

        final SelectiveDividerItemDecoration horizontal = new SelectiveDividerItemDecoration(activity, null, LinearLayoutManager.HORIZONTAL);
        // Horizontal orientation moves the same sum to the left edge. In "su", the unselected last
        // item gets one padding on its left.
        assertEquals(new Rect(padding + divider + padding, 0, 0, 0), offsets(horizontal, list, 1));
        assertEquals(new Rect(padding, 0, 0, 0), offsets(horizontal, list("su"), 1));

        // Only HORIZONTAL (0) and VERTICAL (1) are accepted, so 2 throws.
        assertThrows(IllegalArgumentException.class, () -> new SelectiveDividerItemDecoration(activity, null, 2));
    }

    @Test
    public void selectiveDividerDrawsOnlyBeforeSelectedChildren() {
        final RecyclerView list = list("ssups");
        final SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(activity, null, LinearLayoutManager.VERTICAL);
        final List<Rect> drawn = new ArrayList<>();
        // The private field named divider is replaced by reflection, so renaming that field breaks
        // this test. The new drawable is 2 px thick and records its bounds instead of painting,
        // which shows where each divider goes.
        ReflectionHelpers.setField(decoration, "divider", new ColorDrawable(Color.GRAY) {
            @Override
            public int getIntrinsicHeight() {
                return 2;
            }

            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        });
        list.addItemDecoration(decoration);
        // Attaching the list to the activity and idling gives it a real width and real child
        // positions, which the expected bounds use.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing the list reaches its onDraw, which calls the decoration's onDraw. A Canvas
        // without a bitmap is enough, since the drawable only records bounds.
        list.draw(new Canvas());
        // Each divider lies in the gap reserved above its child, ending at the child's top.
        assertEquals(2, drawn.size());
        assertEquals(new Rect(0, list.getChildAt(1).getTop() - 2, list.getWidth(), list.getChildAt(1).getTop()), drawn.get(0));
        assertEquals(new Rect(0, list.getChildAt(4).getTop() - 2, list.getWidth(), list.getChildAt(4).getTop()), drawn.get(1));
    }

    /** An overlay of the gallery's grid cell layout that records its binding. */
    static class Overlay extends AnimatedOverlay {
        /**
         * show decides what shouldShow returns, so a test can make the overlay refuse to show.
         * bindView keeps the view it receives and reports success.
         */
        final boolean show;
        View bound;

        Overlay(boolean show) {
            this.show = show;
        }

        @Override
        protected boolean shouldShow() {
            return show;
        }

        @Override
        protected boolean bindView(Activity activity, View view) {
            bound = view;
            return true;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.index_grid_entry;
        }
    }

    @Test
    public void animatedOverlayShowsInTheToolbarAndSlidesAwayAfterTwentySeconds() {
        final FrameLayout toolbar = new FrameLayout(activity);
        final Overlay up = new Overlay(true);
        final Overlay down = new Overlay(true);
        final Overlay stays = new Overlay(true);
        // Three overlays go into one toolbar; the third is passed 0 as its animation type, and the
        // test expects it not to slide away. Each show returns true and adds one child to the
        // toolbar, the first overlay's view coming first.
        assertTrue(up.show(activity, toolbar, BannerConfig.AnimType.SLIDE_UP));
        assertTrue(down.show(activity, toolbar, BannerConfig.AnimType.SLIDE_DOWN));
        assertTrue(stays.show(activity, toolbar, 0));
        assertSame(up.bound, toolbar.getChildAt(0));
        assertEquals(3, toolbar.getChildCount());

        // At 19 s every overlay is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, up.bound.getVisibility());
        // The 500 ms slide runs from 20 s on, and the overlay is hidden when it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, up.bound.getVisibility());
        assertEquals(View.GONE, down.bound.getVisibility());
        // The overlay shown with type 0 is still visible after 21 s.
        assertEquals(View.VISIBLE, stays.bound.getVisibility());
    }

    @Test
    public void animatedOverlayRefusesWithoutActivityToolbarOrPermission() {
        final FrameLayout toolbar = new FrameLayout(activity);
        // Each show is refused when shouldShow is false, the activity is null or the toolbar is
        // null, and the toolbar gets no children.
        assertFalse(new Overlay(false).show(activity, toolbar, BannerConfig.AnimType.SLIDE_UP));
        assertFalse(new Overlay(true).show(null, toolbar, BannerConfig.AnimType.SLIDE_UP));
        assertFalse(new Overlay(true).show(activity, null, BannerConfig.AnimType.SLIDE_UP));
        assertEquals(0, toolbar.getChildCount());
    }

    /** An activity whose shipped banner setting is auto-hide off. */
    public static class NoAutoHideActivity extends Activity {
        @Override
        public Resources getResources() {
            // A new Resources built on the real assets, metrics and configuration overrides
            // getBoolean. banner_auto_hide reads false, and every other id keeps its real value.
            final Resources real = super.getResources();
            return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id != R.bool.banner_auto_hide && super.getBoolean(id);
                }
            };
        }
    }

    @Test
    public void animatedOverlayStaysWhenAutoHideIsOff() {
        final Activity noAutoHide = Robolectric.buildActivity(NoAutoHideActivity.class).setup().get();
        final Overlay overlay = new Overlay(true);
        assertTrue(overlay.show(noAutoHide, new FrameLayout(noAutoHide), BannerConfig.AnimType.SLIDE_DOWN));
        // 30 s is well past the 20 s hide time, yet the overlay stays because the auto-hide flag
        // reads false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, overlay.bound.getVisibility());
    }
}
