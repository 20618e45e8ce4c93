/*
 * Shows one fixed ad card: its cover image is sized from the screen width, it is filled with
 * bundled default art and texts, and a tap opens an app store details page. The constructor calls
 * initViews, which measures, inflates the layout into the card, finds the children, wires clicks
 * on the root and the download button, sizes the cover, and then calls applyDefaults to fill the
 * content. Both click sources go to onClick.
 */
package com.hm.ad.view.card;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.ad.AdMessages;
import com.hm.ad.view.ShimmerLJYFrameLayout;
import com.hm.cpu.ui.view.CommonRippleButton;

public class AdSingleCardView extends FrameLayout implements View.OnClickListener {
    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private CommonRippleButton downloadButton;
    private Context context;
    private View rootView;
    /**
     * Set by applyDefaults; onClick builds its link from its own literal rather than from this
     * field.
     */
    private String packageName;
    /**
     * Cover width in pixels: the screen width minus twice the card padding.
     */
    private int imageWidth;
    private int imageHeight;

    protected void initViews(Context context) {
        this.context = context;
        this.imageWidth = this.context.getResources().getDisplayMetrics().widthPixels
                - this.context.getResources().getDimensionPixelSize(AdMessages.dimen.exit_card_padding) * 2;
        // Keeps a 1.9:1 shape, truncated to int: with a 1080 px screen and 24 px padding the width
        // is 1032 and the height is (int)(1032/1.9) = 543.
        this.imageHeight = (int) (this.imageWidth / 1.9);
        // Inflating with this card as root attaches the layout to the card and returns the card
        // itself, so calling findViewById on this or on rootView finds the same children.
        rootView = inflate(context, AdMessages.layout.ad_single_card_layout, this);
        rootView.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(AdMessages.id.ad_title);
        descView = (TextView) findViewById(AdMessages.id.ad_desc);
        iconView = (ImageView) rootView.findViewById(AdMessages.id.ad_icon);
        downloadButton = (CommonRippleButton) rootView.findViewById(AdMessages.id.ad_dl);
        downloadButton.setOnClickListener(this);
        coverImage = (ImageView) rootView.findViewById(AdMessages.id.ad_image);
        // The cast fails at runtime if the layout's shimmer_container is some other view type.
        ShimmerLJYFrameLayout parent = (ShimmerLJYFrameLayout) rootView.findViewById(AdMessages.id.shimmer_container);
        parent.setAutoStart(true);
        // The params come from the inflated XML, so they exist here; only width and height are
        // replaced with the computed size.
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        coverImage.setLayoutParams(params);
        // Must run after every child is found, since it writes into each of them.
        applyDefaults();
    }

    public AdSingleCardView(Context context) {
        super(context);
        initViews(context);
    }

    private void applyDefaults() {
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.packageName = "com.xxoxx.play.flashlight";
        coverImage.setImageResource(AdMessages.drawable.new_res_page_flashlight);
        iconView.setImageResource(AdMessages.drawable.new_res_page_icon_flashlight);
        titleView.setText(AdMessages.string.default_ad_title);
        descView.setText(AdMessages.string.default_ad_describe);
        downloadButton.setText(AdMessages.string.default_ad_button);
    }

    @Override
    public void onClick(View v) {
        // The package in the link is a fixed literal, so every tap opens the same details page
        // whichever view was tapped.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.xxoxx.play.flashlight"));
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
