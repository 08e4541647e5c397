/*
 * Feeds a ViewPager one fragment for each entry of its layouts list, giving each fragment the
 * shared message and a page label. The owner replaces the list and message directly and must then
 * call notifyDataSetChanged for the pager to pick them up.
 */
package com.zoho.desk.conversation.carousel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter {

    public ZDMessage message;
    /**
     * Starts empty, so the pager shows no pages until a message is delivered.
     */
    public ArrayList<ZDLayoutDetail> layouts = new ArrayList<>();

    public CarouselPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.layouts.size();
    }

    /**
     * One page a layout: images in an image page, video and audio in a player page; the page text reads "2/5".
     */
    @Override
    public Fragment getItem(int position) {
        ZDLayoutDetail layout = this.layouts.get(position);
        String page = (position + 1) + "/" + this.layouts.size();
        // The check is an exact, case-sensitive match; any other type gets the player page along
        // with its type and index.
        if (layout.getType().equals("IMAGE")) {
            return ImageCarouselFragment.newInstance(layout, this.message, page);
        }
        return VideoCarouselFragment.newInstance(layout, this.message, page, layout.getType(), position);
    }
}
