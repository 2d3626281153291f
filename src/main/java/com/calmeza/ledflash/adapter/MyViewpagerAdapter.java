/*
 * Gives the main screen's pager two pages, themes at position 0 and music at every other position.
 * Titles come from string resources read through the application instance, so no context is passed
 * in, but MyApplication.onCreate must already have run.
 */
package com.calmeza.ledflash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calmeza.ledflash.MyApplication;
import com.calmeza.ledflash.R;
import com.calmeza.ledflash.ui.fragment.AudioFragment;
import com.calmeza.ledflash.ui.fragment.ThemeFragment;

/**
 * Two pages: the themes, then the keyboard's music.
 */
public class MyViewpagerAdapter extends FragmentPagerAdapter {

    public MyViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ThemeFragment() : new AudioFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MyApplication.getInstance().getString(position == 0 ? R.string.tab_themes : R.string.tab_audio);
    }
}
