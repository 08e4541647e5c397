/*
 * Searchable adapter for time-zone names shown in a dialog. getView renders each name as a themed
 * TextView whose click reports its position to itemClickListener. getFilter narrows the shown
 * names with a case-insensitive substring match. It searches a snapshot taken when the filter is
 * first created, rewrites the adapter's list through clear and add, and shows emptyView when
 * nothing matches. Callers set itemClickListener and dialog before any item is clicked.
 */
package com.zoho.desk.conversation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zoho.desk.conversation.R;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends ArrayAdapter {
            
            @Override
            public Object getItem(int position) {
                List<String> items11 = this.items;
                return items11.get(position);
            }
            
            /**
             * Created lazily by getFilter and then reused, so its snapshot comes from the first
             * call.
             */
            public Filter filter;
            public final List<String> items;
            public DialogInterface.OnClickListener itemClickListener;
            public final TextView emptyView;
            public AlertDialog dialog;
            
            public TimeZoneAdapter(Context context, int resource, List<String> items, TextView emptyView) {
                super(context, resource, items);
                this.items = items;
                this.emptyView = emptyView;
            }
            
            @Override
            public int getCount() {
                return items.size();
            }
            
            @Override
            public Filter getFilter() {
                if (filter == null) {
                    filter = new ListFilter<>(items);
                }
                return filter;
            }
            
            @Override
            public long getItemId(int position) {
                // Ids come from the name's hashCode, so equal names get equal ids.
                String name = items.get(position);
                return name.hashCode();
            }
            
            /**
             * Keeps its own copy of the items, so each search scans the full snapshot rather than
             * the subset shown now.
             */
            public class ListFilter<T> extends Filter {
                public final ArrayList<T> items = new ArrayList<T>();
                
                public ListFilter(List<T> items) {
                    synchronized (this) {
                        this.items.addAll(items);
                    }
                }
                @Override
                public FilterResults performFiltering(CharSequence prefix) {
                    // Lower-casing both sides makes the match case-insensitive; for example "kol"
                    // matches "Asia/Kolkata".
                    String filter = prefix.toString().toLowerCase();
                    FilterResults results = new FilterResults();
                    if (filter != null && filter.length() > 0) {
                        ArrayList<T> matchItems = new ArrayList<>();
                        for (T item : items) {
                            if (item.toString().toLowerCase().contains(filter)) {
                                matchItems.add(item);
                            }
                        }
                        results.values = matchItems;
                        results.count = matchItems.size();
                    } else {
                        // An empty prefix returns the whole snapshot, which restores the full
                        // list.
                        synchronized (this) {
                            results.values = items;
                            results.count = items.size();
                        }
                    }
                    return results;
                }
                @SuppressWarnings("unchecked")
                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // values always holds an ArrayList from performFiltering; its elements are
                    // Strings because the filter is built from items.
                    ArrayList<String> matchItems = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                    // emptyView is shown only when no name matched; the adapter's list is then
                    // replaced by the matches.
                    emptyView.setVisibility(matchItems.isEmpty() ? View.VISIBLE : View.GONE);
                    clear();
                    for (String item : matchItems) {
                        add(item);
                    }
                    notifyDataSetInvalidated();
                }
            }
            
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each call inflates a new view and tints it with the current primary text colour
                // from ZDThemeUtil.
                TextView view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zd_chat_time_zone_item, parent, false);
                ZDThemeUtil.ZDColorEnum colorEnum = ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY;
                view.setTextColor(ZDThemeUtil.getColor(colorEnum));
                view.setText(this.items.get(position));
                view.setTag(this.items.get(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the dialog and the position; after filtering, the position
                        // indexes the filtered list.
                        itemClickListener.onClick(dialog, position);
                    }
                });
                return view;
            }
            
        }
