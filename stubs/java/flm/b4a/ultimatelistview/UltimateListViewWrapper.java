// Stand-in for the UltimateListView library: a real android.widget.ListView whose rows are panels built and filled by the app's subs.
package flm.b4a.ultimatelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class UltimateListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Layout> layouts = new ArrayList<Layout>();
    private final ArrayList<Long> itemIds = new ArrayList<Long>();
    private final ArrayList<Layout> itemLayouts = new ArrayList<Layout>();
    private final Adapter adapter = new Adapter();
    private String eventName;
    private int dividerHeight = -1;

    /** A row layout: its creator sub builds a row panel once, its filler sub fills it for an item. */
    static class Layout {
        final String name, creatorSub, fillerSub;
        final int height, type;

        Layout(String name, String creatorSub, String fillerSub, int height, int type) {
            this.name = name;
            this.creatorSub = creatorSub;
            this.fillerSub = fillerSub;
            this.height = height;
            this.type = type;
        }
    }

    /** The row: holds the panel at 0,0 and is as tall as the panel's current height. */
    static class Row extends BALayout {
        final PanelWrapper panel;
        final Layout layout;

        Row(Context context, PanelWrapper panel, Layout layout) {
            super(context);
            this.panel = panel;
            this.layout = layout;
            // Buttons in a row keep their own clicks; a touch elsewhere clicks the list item.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            addView(panel.getObject());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View p = panel.getObject();
            ViewGroup.LayoutParams lp = p.getLayoutParams();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            p.measure(MeasureSpec.makeMeasureSpec(lp.width >= 0 ? lp.width : width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
            setMeasuredDimension(width, p.getMeasuredHeight());
        }
    }

    class Adapter extends BaseAdapter {
        public int getCount() {
            return itemIds.size();
        }

        public Object getItem(int position) {
            return itemIds.get(position);
        }

        public long getItemId(int position) {
            return itemIds.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, layouts.size());
        }

        @Override
        public int getItemViewType(int position) {
            return itemLayouts.get(position).type;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Layout layout = itemLayouts.get(position);
            Row row = convertView instanceof Row && ((Row) convertView).layout == layout ? (Row) convertView
                    : newRow(layout, parent);
            ba.raiseEvent(getObject(), layout.fillerSub, itemIds.get(position), layout.name, row.panel, position);
            return row;
        }
    }

    private Row newRow(Layout layout, ViewGroup parent) {
        int width = parent.getWidth();
        if (width == 0) {
            ViewGroup.LayoutParams lp = getObject().getLayoutParams();
            width = lp != null && lp.width > 0 ? lp.width : parent.getResources().getDisplayMetrics().widthPixels;
        }
        PanelWrapper panel = new PanelWrapper();
        panel.Initialize(ba, "");
        panel.SetLayout(0, 0, width, layout.height);
        Row row = new Row(parent.getContext(), panel, layout);
        ba.raiseEvent(getObject(), layout.creatorSub, layout.name, panel);
        return row;
    }

    /**
     * The byte, int and text arguments set up an image cache for the rows; this list keeps none. Events go to
     * eventName_ItemClick, _ItemLongClick and _Scrolled.
     */
    public void Initialize(final BA ba, byte cacheMode, int cacheSize, String cacheDir, String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        final ListView list = new ListView(ba.context);
        setObject(list);
        innerInitialize(ba, "", false);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(list, UltimateListViewWrapper.this.eventName + "_itemclick", itemIds.get(position),
                        position, ((Row) view).panel);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(list, UltimateListViewWrapper.this.eventName + "_itemlongclick", itemIds.get(position),
                        position, ((Row) view).panel);
                return true;
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                int n = view.getChildCount();
                boolean atTop = first == 0 && (n == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
                boolean atBottom = first + visible >= total
                        && (n == 0 || view.getChildAt(n - 1).getBottom() <= view.getHeight() - view.getPaddingBottom());
                ba.raiseEvent(list, UltimateListViewWrapper.this.eventName + "_scrolled", first, visible, total, atTop,
                        atBottom);
            }
        });
    }

    /** Registers a row layout of the given height; every caller passes true as the last flag (rows are reused). */
    public void AddLayout(String layoutName, String creatorSub, String fillerSub, int height, boolean reuseRows) {
        layouts.add(new Layout(layoutName, creatorSub, fillerSub, height, layouts.size()));
        // The list learns the number of row types when its adapter is set.
        getObject().setAdapter(adapter);
    }

    private Layout layout(String name) {
        for (Layout l : layouts)
            if (l.name.equals(name))
                return l;
        throw new RuntimeException("Layout not found: " + name);
    }

    /** Adds count items of one layout with the ids firstId, firstId + 1, ... */
    public void BulkAddItems(int count, String layoutName, Object firstId) {
        Layout l = layout(layoutName);
        long id = BA.ObjectToLongNumber(firstId);
        for (int i = 0; i < count; i++) {
            itemIds.add(id + i);
            itemLayouts.add(l);
        }
        adapter.notifyDataSetChanged();
    }

    public void ClearContent(BA ba) {
        itemIds.clear();
        itemLayouts.clear();
        adapter.notifyDataSetChanged();
    }

    /** Fills the shown rows again (their heights follow the panels). */
    public void RefreshContent() {
        adapter.notifyDataSetChanged();
    }

    // Nothing loads in the background and no image cache is kept: there is nothing to stop, close or reopen.
    public void StopAsyncLoading() {
    }

    public void CloseCache(boolean clear) {
    }

    public void ReopenDiskCache(BA ba) {
    }

    public long GetItemID(int position) {
        return itemIds.get(position);
    }

    public String GetItemLayoutName(int position) {
        return itemLayouts.get(position).name;
    }

    public int GetFirstVisiblePosition() {
        return getObject().getFirstVisiblePosition();
    }

    public void JumpTo(int position, boolean smooth) {
        if (smooth)
            getObject().smoothScrollToPosition(position);
        else
            getObject().setSelection(position);
    }

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public void FadingEdges(boolean enabled) {
        getObject().setVerticalFadingEdgeEnabled(enabled);
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
        getObject().setDividerHeight(height);
    }

    /** Keeps the height set before: ListView.setDivider takes the drawable's own height. */
    public void setDividerDrawable(Drawable drawable) {
        getObject().setDivider(drawable);
        if (dividerHeight >= 0)
            getObject().setDividerHeight(dividerHeight);
    }
}
