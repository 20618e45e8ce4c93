/*
 * Robolectric tests for several custom views, run with native graphics so that drawing produces
 * real pixels. They cover the loading spinner's angle, painting and stop; the checkable grid item;
 * the two-state position layout and view; and an edit view that finds its header, content
 * container and OK button by id and fills the container from createContent.
 */
package com.elvodex.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvodex.common.AppResources;
import com.elvodex.common.R;
import com.elvodex.sdk.view.SwipeEditView;
import com.hm.base.android.mob.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeViewsTest extends AppTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void loadingViewSpinsUntilStopped() {
        // The attributes are built as text, the way a layout file gives them. The rotating speed
        // of 10 is what the angle below is checked against.
        LoadingView loading = new LoadingView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.outer_width, "4dp").addAttribute(R.attr.inner_width, "6dp")
                .addAttribute(R.attr.inner_color, "#ff0000").addAttribute(R.attr.inner_rotating_speed, "10").build());
        loading.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        loading.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        loading.draw(new Canvas(bitmap));
        // After one draw, the angle equals the speed of 10.
        assertEquals(10, loading.currentAngle);
        // Pixel (97, 50) lies 3 px from the right edge at mid-height, where the drawn ring is
        // expected to cover it.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(97, 50));
        loading.stop();
        // After stop, the view is GONE.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void itemAndStateViews() {
        GridLayoutItemView item = new GridLayoutItemView(context);
        CheckBox check = new CheckBox(context);
        // The check box gets the id the item looks up, and onFinishInflate is called directly so
        // the item finds it without a layout file.
        check.setId(R.id.appindex_item_check);
        item.addView(check);
        item.onFinishInflate();
        item.setChecked(true);
        assertTrue(item.getCheckBox().isChecked());

        PositionStateLayout layout = new PositionStateLayout(context);
        // A new layout starts in state one, and setPositionState(2) moves it to state two, as it
        // does for the plain view below.
        assertTrue(layout.isStateOne());
        layout.setPositionState(2);
        assertTrue(layout.isStateTwo());
        PositionStateView view = new PositionStateView(context);
        view.setPositionState(2);
        assertFalse(view.isStateOne());
    }

    /** An edit view whose content is one text. */
    class EditView extends SwipeEditView {
        EditView() {
            super(context);
        }

        /**
         * Supplies the single TextView that the edit view is expected to put into its content
         * container.
         */
        @Override
        public View createContent() {
            return new TextView(getContext());
        }

        /**
         * Makes the protected onFinishInflate callable, so the test can run it after the children
         * are added.
         */
        void inflated() {
            onFinishInflate();
        }
    }

    @Test
    public void editViewPutsItsContentUnderTheHeader() {
        // The header, content container and OK button carry the ids the edit view looks up when
        // inflation finishes.
        EditView edit = new EditView();
        TextView header = new TextView(context);
        header.setId(AppResources.ItemIds.swipe_edit_header_title);
        LinearLayout content = new LinearLayout(context);
        content.setId(AppResources.ItemIds.swipe_edit_content);
        Button ok = new Button(context);
        ok.setId(AppResources.ItemIds.swipe_edit_footer_ok);
        edit.addView(header);
        edit.addView(content);
        edit.addView(ok);
        edit.inflated();
        // After inflation, the header reads Edit, the container holds the one view from
        // createContent, and itemSize equals the angleitem_size dimension in pixels.
        assertEquals("Edit", edit.headerTitle);
        assertEquals(1, content.getChildCount());
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.angleitem_size), edit.itemSize);
    }
}
