/*
 * Shows one theme preview at a time, lets the user step left or right through the themes with
 * native ad pages mixed in, and saves the chosen theme. Themes come from ThemesXmlParser in
 * onCreate, and slotOrder interleaves theme indexes with negated ad slot numbers, which
 * slotPosition walks with wraparound. onResume reads the saved theme index and finds its slot, so
 * it relies on onCreate having built slotOrder first. Native ads arrive through the CmsManager
 * listener callbacks into nativeAds, and navigation skips an ad slot until enough ads have arrived
 * to fill it.
 */
package com.pelnodor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;
import com.melteVan.CmsManager;
import com.melteVan.models.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

import me.grantland.widget.AutofitTextView;

public class ChooseThemeActivity extends Activity implements CmsManager.CmsListener {
    SharedPreferences prefs;

    ThemeSaver[] themes;
    /**
     * Index into themes of the theme last shown; the apply button saves this one, and it keeps its
     * value while an ad slot is on screen.
     */
    int selectedIndex;
    Resources resources;

    /**
     * Non-negative entries are theme indexes, negative entries are ad slot numbers 1, 2, 3 and so
     * on, negated.
     */
    Integer[] slotOrder;
    /**
     * Current index into slotOrder, not into themes.
     */
    int slotPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_theme);

        prefs = getSharedPreferences(getString(R.string.prefs_name), Context.MODE_PRIVATE);
        resources = getResources();

        themes = ThemesXmlParser.loadThemes(this);

        findViewById(R.id.go_theme_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigate(false);
            }
        });

        findViewById(R.id.go_theme_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigate(true);
            }
        });

        findViewById(R.id.select_theme_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the theme shown last, refreshes the widgets so they pick it up, then
                // shows an interstitial before closing.
                themes[selectedIndex].saveTheme(view.getContext());

                MainActivity.updateWidgets(ChooseThemeActivity.this);

                CmsManager.showInterstitial(ChooseThemeActivity.this, getString(R.string.setThemeInterstitialId));

                finish();
            }
        });

        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.light_font_name));
        TextView themeNameText = (TextView)findViewById(R.id.theme_name);
        themeNameText.setTypeface(lightFont);

        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.bold_font_name));
        TextView applyThemeText = (TextView)findViewById(R.id.select_theme_button);
        applyThemeText.setTypeface(boldFont);

        // Needs themes.length, so it must follow loadThemes.
        slotOrder = buildSlotOrder(themes.length);

        // loadNativeAdAt uses this layout; it is only reached through navigation, after onCreate.
        nativeAdLayout =    (RelativeLayout)findViewById(R.id.nativeAd_1);
    }

    @Override
    protected void onPause() {
        super.onPause();

        CmsManager.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registers this activity as the listener, so the banner and native ad callbacks below
        // reach it.
        CmsManager.onResume(this, this);

        loadSelectedIndex();
        // Arrays.asList over Integer[] compares the autoboxed index with equals, so this finds the
        // slot holding the saved theme, e.g. theme 3 sits at slot 4 when there are five themes.
        slotPosition = Arrays.asList(slotOrder).indexOf(selectedIndex);
        showSelectedTheme();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, and the interstitial is requested afterwards.
        super.onBackPressed();

        CmsManager.showInterstitial(this, getString(R.string.backToMainInterstitialId));
    }

    private void showSelectedTheme() {

        TextView themeNameTextView = (TextView)findViewById(R.id.theme_name);
        themeNameTextView.setText(themes[selectedIndex].themeName);
        // Resolves the preview image name to a drawable id at runtime, by name.
        int previewImageRes = resources.getIdentifier(themes[selectedIndex].themePreviewImage, "drawable", getPackageName());
        ImageView previewImageView = (ImageView)findViewById(R.id.theme_image);
        previewImageView.setImageResource(previewImageRes);
    }

    private void loadSelectedIndex() {
        selectedIndex = prefs.getInt(getString(R.string._key_SelectedValue_SelectedThemeIndex_), resources.getInteger(R.integer.selected_theme_index_default));
        // Clamps a negative stored value to the first theme.
        if (selectedIndex < 0) selectedIndex = 0;
    }

    // Every two theme indexes are followed by a negative native ad slot number; the last slot is always an ad slot
    private Integer[] buildSlotOrder(int themesCount) {
        // One ad slot per full pair of themes, plus one for an odd leftover: 5 themes give 5 + 2 +
        // 1 = 8 slots filled as [0, 1, -1, 2, 3, -2, 4, -3], while 4 themes give [0, 1, -1, 2, 3,
        // -2].
        int slotCount = themesCount + (themesCount / 2);
        if((themesCount % 2) != 0) slotCount++;

        Integer[] list = new Integer[slotCount];

        int adSlotNumber = 1;
        int themesSinceAdSlot = 0, themeIndex = 0;
        for(int i = 0; i < slotCount; i++) {
            // The last-index check places the closing ad even after a single leftover theme, e.g.
            // 1 theme gives [0, -1].
            if(themesSinceAdSlot >= 2 || i == (slotCount - 1)) {
                list[i] = (adSlotNumber++) * (-1);
                themesSinceAdSlot = 0;
                continue;
            }

            if(themeIndex < themesCount) {
                list[i] = themeIndex;
                themeIndex++;
                themesSinceAdSlot++;
            }
        }
        return list;
    }

    private void moveSlotBack() {
        slotPosition--;
        if(slotPosition < 0) {
            // Wraps from the first slot to the last one, which is an ad slot.
            slotPosition = slotOrder.length - 1;
        }
    }

    private void moveSlotForward() {
        slotPosition++;
        if(slotPosition >= slotOrder.length) {
            slotPosition = 0;
        }
    }

    private void showThemeAt(int index) {
        findViewById(R.id.theme_image).setVisibility(View.VISIBLE);
        findViewById(R.id.theme_name).setVisibility(View.VISIBLE);
        findViewById(R.id.select_theme_button).setVisibility(View.VISIBLE);
        findViewById(R.id.nativeAd_1).setVisibility(View.GONE);

        selectedIndex = index;
        showSelectedTheme();
    }

    private void showNativeAdAt(int index) {
        findViewById(R.id.nativeAd_1).setVisibility(View.VISIBLE);
        findViewById(R.id.theme_image).setVisibility(View.GONE);
        findViewById(R.id.theme_name).setVisibility(View.INVISIBLE);
        findViewById(R.id.select_theme_button).setVisibility(View.INVISIBLE);

        loadNativeAdAt(index);
    }

    private void navigate(boolean right) {
        if(right) {
            moveSlotForward();
        } else {
            moveSlotBack();
        }

        // Each ad slot uses every second ad, so the usable slots are the ad count rounded up by
        // half, e.g. 3 ads give 2 slots that read ads 0 and 2.
        int nativeAdsCount = nativeAds != null ? nativeAds.size() : 0;
        int nativeAdSlotsCount = nativeAdsCount / 2;
        if(nativeAdsCount % 2 != 0) nativeAdSlotsCount++;

        int currentSlotValue = slotOrder[slotPosition];
        if(currentSlotValue < 0) {
            int nativeAdIndex = (currentSlotValue * (-1));
            // When ads are missing or too few for this slot, it steps once more in the same
            // direction; in the built order the slot beside an ad slot holds a theme, even across
            // the wraparound.
            if(nativeAdsCount > 0 && nativeAdIndex <= nativeAdSlotsCount) {
                showNativeAdAt(nativeAdIndex);
            } else {
                if(right) {
                    moveSlotForward();
                } else {
                    moveSlotBack();
                }

                showThemeAt(slotOrder[slotPosition]);
            }
        } else {
            showThemeAt(currentSlotValue);
        }

    }

    // NATIV ADS
    ArrayList<NativeAd> nativeAds;
    RelativeLayout nativeAdLayout;

    public void loadNativeAdAt(int index) {

        // Ad slot 1 reads ad 0, slot 2 reads ad 2, slot 3 reads ad 4.
        int adIndex = ((index - 1) * 2); // current pos 2, 5, 8.
        // Hidden until bindNativeAd shows it, and it stays hidden when no ad exists at adIndex.
        nativeAdLayout.setVisibility(View.INVISIBLE);

        if(nativeAds != null && nativeAds.size() > 0 && adIndex < nativeAds.size()) {
            bindNativeAd(nativeAdLayout, nativeAds.get(adIndex));
        }
    }

    public void bindNativeAd(final View view, NativeAd nativeAd) {

        final ImageView img = (ImageView)view.findViewById(R.id.imgNativeAd);
        final ProgressBar progress = (ProgressBar)view.findViewById(R.id.imgLoading);

        // Downsamples and decodes with 16-bit colour, caching on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .build();

        try {
            // While the image loads, the progress bar replaces it; on completion they swap back. A
            // failure or cancel leaves the progress bar showing.
            ImageLoader.getInstance().displayImage(nativeAd.getImageUrl(), img, options, new ImageLoadingListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                    view.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    view.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (Exception e) {
            Log.e("ChooseThemeActivity", "Greska pri ucitavanju nativa ad slicice!");
        }

        // naslov
        AutofitTextView adTitle = (AutofitTextView)view.findViewById(R.id.txtNativeAdTitle);
        String adTitleStr = nativeAd.getTitle();
        // Cuts at the first space from index 20 onward, e.g. a 30-character title with a space at
        // 24 becomes its first 24 characters plus an ellipsis. A space exactly at 20, or no later
        // space, leaves the title whole.
        if(adTitleStr.length() > 21) {
            // izbaci poslednjih nekoliko reci
            int secondSpaceIndex = adTitleStr.indexOf(" ", 20);
            if(secondSpaceIndex > 20) adTitleStr = adTitleStr.substring(0, secondSpaceIndex) + "…";
        }

        adTitle.setText(adTitleStr);

        // button title
        AutofitTextView adButtonTitle = (AutofitTextView)view.findViewById(R.id.txtNativeAdButtonTitle);
        String adBtnTitleStr = nativeAd.getButtonText();
        adButtonTitle.setText(adBtnTitleStr);

        // must view
        nativeAd.registerView(this, view);
        View mustView = nativeAd.getMustView(this);
        // The tag lets a later bind find and remove the previous must view, so rebinding swaps it
        // instead of stacking a second one.
        if (mustView != null) mustView.setTag("mustView");
        LinearLayout adLayout = (LinearLayout)view.findViewById(R.id.llMustViewAdTextHolder);
        View shownMustView = adLayout.findViewWithTag("mustView");
        if (shownMustView != null)
            adLayout.removeView(shownMustView);
        if (mustView != null)
            adLayout.addView(mustView);

        view.findViewById(R.id.pgLoading).setVisibility(View.INVISIBLE);
        // Makes the layout visible again after loadNativeAdAt hid it.
        view.setVisibility(View.VISIBLE);
    }

    // EVENT LISTENERI
    @Override
    public void onRewardInterstitialsEnabled(boolean rewardInterstitialsEnabled) {

    }

    @Override
    public void onBannerLoaded(String placement) {

        // Replaces any earlier banner in the container, so repeated loads do not stack views.
        ViewGroup banner = CmsManager.getBanner(this, getString(R.string.bannerId));
        if(banner != null) {
            RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerR);

            bannerLayout.removeAllViews();
            bannerLayout.addView(banner);

            bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailed(String s) {
        // Hides the banner container entirely, so it takes no space.
        findViewById(R.id.bannerR).setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialLoaded(String s) {

    }

    @Override
    public void onInterstitialFailed(String s) {

    }

    @Override
    public void onInterstitialClosed(String s) {

    }

    @Override
    public void onNativeAdsFailed(String placement) {

    }

    @Override
    public void onNativeAdsLoaded(String placement) {
        // Only the configured placement is kept. The current screen is not refreshed; the ads take
        // effect on the next navigation.
        if(placement.equalsIgnoreCase(getString(R.string.nativeId))) {
            nativeAds = CmsManager.getNativeAds(this, placement);
        }
    }

    @Override
    public void onCmsLoaded() {

    }

    @Override
    public void onCmsFailed() {

    }
}
