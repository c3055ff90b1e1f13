/*
 * Lays out the wrapped adapter's items behind a run of header views and ahead of a run of footer
 * views, turning each outer position into an inner one. View types encode the slot: headers get
 * 100000 plus their index, footers 200000 plus theirs, and onCreateViewHolder decodes them back to
 * the stored views. Headers and footers are never bound; only inner positions reach the wrapped
 * adapter.
 */
package com.raldevio.etips.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before its items and footer views after them; each header
 * or footer takes one cell.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The ranges stay apart only while the inner adapter's own view types are below 100000 and
     * there are fewer than 100000 headers.
     */
    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;
    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE + position;
        }
        int inner = position - headerViews.size();
        if (inner >= innerAdapter.getItemCount()) {
            // Example: with 2 headers and 5 items, position 8 gives inner 6, footer index 6 - 5 =
            // 1, type 200001.
            return FOOTER_TYPE + inner - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers are tested first because every footer type is also at least HEADER_TYPE.
        if (viewType >= FOOTER_TYPE) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - FOOTER_TYPE)) {
            };
        }
        if (viewType >= HEADER_TYPE) {
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_TYPE)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        // Positions before the items (inner below 0) and after them are header or footer cells and
        // are left as they are.
        if (inner >= 0 && inner < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }
}
