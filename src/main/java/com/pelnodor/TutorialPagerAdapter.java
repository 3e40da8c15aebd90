/*
 * Supplies the five pages of a tutorial pager, each a SimpleLayoutFragment showing one fixed
 * layout, with a matching title string per page. The fragments are created once in the
 * constructor, and getItem returns those same instances. Their public fields give callers direct
 * access to each page.
 */
package com.pelnodor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.BestCalendarWidgetApp.LiveWallpapersGallery.R;

public class TutorialPagerAdapter extends FragmentPagerAdapter {

    Context context;
    public SimpleLayoutFragment samsungPage;
    public SimpleLayoutFragment htcPage;
    public SimpleLayoutFragment sonyPage;
    public SimpleLayoutFragment huaweiPage;
    public SimpleLayoutFragment android23Page;

    public TutorialPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);

        this.context = context;

        // Each page gets its layout id in the constructor, before the pager can ask for it.
        samsungPage = new SimpleLayoutFragment();
        samsungPage.layoutResId = R.layout.fragment_exp_samsung;

        htcPage = new SimpleLayoutFragment();
        htcPage.layoutResId = R.layout.fragment_exp_htc;

        sonyPage = new SimpleLayoutFragment();
        sonyPage.layoutResId = R.layout.fragment_exp_sony;

        huaweiPage = new SimpleLayoutFragment();
        huaweiPage.layoutResId = R.layout.fragment_exp_huawei;

        android23Page = new SimpleLayoutFragment();
        android23Page.layoutResId = R.layout.fragment_exp_android_2_3;
    }

    @Override
    public Fragment getItem(int position) {
        SimpleLayoutFragment fragment = null;
        // Positions 0 to 4 map to the five pages in constructor order; any other position returns
        // null, and getCount keeps the pager within that range.
        switch (position) {
            case 0:
                fragment = samsungPage;
                break;
            case 1:
                fragment = htcPage;
                break;
            case 2:
                fragment = sonyPage;
                break;
            case 3:
                fragment = huaweiPage;
                break;
            case 4:
                fragment = android23Page;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Titles follow the same position order as getItem, and an out-of-range position yields
        // null.
        switch (position) {
            case 0:
                title = context.getString(R.string.title_explanation_1);
                break;
            case 1:
                title = context.getString(R.string.title_explanation_2);
                break;
            case 2:
                title = context.getString(R.string.title_explanation_3);
                break;
            case 3:
                title = context.getString(R.string.title_explanation_4);
                break;
            case 4:
                title = context.getString(R.string.title_explanation_5);
                break;
        }
        return title;
    }
}
