package com.zoho.desk.conversation.carousel;

import androidx.fragment.app.FragmentManager;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Holds the layouts MessageObserver last assigned. The list starts empty, so c() returns 0 until
 * the first message is filtered.
 */
public class CarouselPagerAdapter extends FragmentStatePagerAdapter {

    public ZDMessage message;
    public ArrayList<ZDLayoutDetail> layouts = new ArrayList<>();

    public CarouselPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int c() {
        return this.layouts.size();
    }
}
