/*
 * Fragment that shows the home layout and starts its billboard text scrolling; it keeps a view
 * cache that is emptied when its view is torn down.
 */
package com.zoho.desk.asap.asapdemo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeFragment extends Fragment {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against the container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        TextView bill_board = view.findViewById(R.id.bill_board);
        // A marquee TextView only scrolls while it is selected or focused, so selecting it starts
        // the billboard moving.
        bill_board.setSelected(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }
}
