/*
 * Backs a navigation drawer list with three kinds of rows: section headers, stream-filter entries
 * showing an icon, label and count, and entries that launch an activity built by an IntentFactory.
 * Each row object inflates and binds its own layout and decides whether and how it can be
 * selected; the adapter only forwards to the item at a position. Header rows are disabled so they
 * cannot be tapped. Filter rows hand selection to the hosting activity when it implements
 * DrawerListener, and otherwise open a stream list.
 */
package com.dranoria.streams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranoria.GpsResources;
import com.dranoria.MainDrawerFragment;
import com.dranoria.home.ClassicHomeActivity;
import com.dranoria.util.IntentFactory;
import com.lanlenex.datastore.DataUnavailableException;

public class DrawerAdapter extends ArrayAdapter<DrawerAdapter.DrawerItem> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ELEMENT = 1;

    private static final int TYPE_ACTION = 2;

    /**
     * Holds the highest view type id, not the number of types; getViewTypeCount adds one so ids 0,
     * 1 and 2 all fit.
     */
    private static final int TYPE_COUNT = 2;

    /**
     * Base row: stores its layout, maps to a view type, and by default ignores clicks and cannot
     * be selected.
     */
    public abstract static class DrawerItem implements View.OnClickListener {

        private final int layoutRes;

        protected DrawerItem(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public abstract int getViewType();

        public abstract void bindView(View view);

        /**
         * Reuses convertView without checking its layout, relying on the list to recycle only
         * views of the same type from getViewType. Inflating with a null parent means the root's
         * layout parameters from XML are not applied.
         */
        private View inflateAndBind(LayoutInflater inflater, int position,
                View convertView) {
            final View view;
            if (convertView == null) {
                view = inflater.inflate(layoutRes, null);
            } else {
                view = convertView;
            }
            bindView(view);
            return view;
        }

        /**
         * Static entry point used by the adapter's getView.
         */
        static View bindItem(DrawerItem item, LayoutInflater inflater,
                int position, View convertView) {
            return item.inflateAndBind(inflater, position, convertView);
        }

        @Override
        public void onClick(View v) {
        }

        public boolean canSelect(Activity context) {
            return false;
        }

        public void select(Activity context, int scrollPos) {
        }

    }

    /**
     * Implemented by an activity that handles filter selection itself instead of letting the
     * drawer open a new stream list.
     */
    public interface DrawerListener {

        void onItemSelected(StreamFilter item);

        boolean canSelectItem(StreamFilter item);

    }

    private final LayoutInflater inflater;

    public DrawerAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    public void addIntentItem(IntentFactory factory, boolean finishOnSelect,
            int icon, int labelRes) {
        add(new IntentItem(factory, finishOnSelect, icon, labelRes));
    }

    public void addElementItem(StreamFilter value) {
        add(new ElementItem(value));
    }

    public void addHeaderItem(int titleRes) {
        add(new HeaderItem(titleRes));
    }

    /**
     * Each item reports its own type so recycled rows come back with a matching layout.
     */
    @Override
    public int getItemViewType(int position) {
        final DrawerItem item = getItem(position);
        return item.getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return DrawerItem.bindItem(getItem(position), inflater, position,
                convertView);
    }

    /**
     * Compares the exact class, so only HeaderItem instances are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        final DrawerItem item = getItem(position);
        return !item.getClass().equals(HeaderItem.class);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT + 1;
    }

    private static final class IntentItem extends DrawerItem {

        private final IntentFactory intentFactory;

        private final int labelRes;

        private final boolean finishOnSelect;

        private final int iconRes;

        public IntentItem(IntentFactory intentFactory, boolean finishOnSelect,
                int icon, int labelRes) {
            super(GpsResources.Layout2.drawer_element);
            this.intentFactory = intentFactory;
            this.finishOnSelect = finishOnSelect;
            this.iconRes = icon;
            this.labelRes = labelRes;
        }

        @Override
        public int getViewType() {
            return TYPE_ACTION;
        }

        @Override
        public boolean canSelect(Activity context) {
            // Selectability is decided entirely by the factory's match against the current
            // activity.
            return intentFactory.matches(context);
        }

        @Override
        public void bindView(View view) {
            final ImageView imageView = (ImageView) view
                    .findViewById(GpsResources.Id.icon);
            imageView.setImageResource(iconRes);

            final TextView title = (TextView) view
                    .findViewById(GpsResources.Id.title);
            title.setText(labelRes);
        }

        @Override
        public void select(Activity activity, int scrollPos) {
            // The current activity is finished unless it is the home activity, so home stays
            // underneath the launched screen.
            if (finishOnSelect && !(activity instanceof ClassicHomeActivity)) {
                activity.finish();
            }
            final Intent intent = intentFactory.newIntent(activity);
            // Passes the drawer scroll position along so the next screen can restore it.
            intent.putExtra(MainDrawerFragment.SCROLL_POS_EXTRA, scrollPos);
            activity.startActivity(intent);
        }
    }

    private static final class ElementItem extends DrawerItem {

        private final StreamFilter item;

        public ElementItem(StreamFilter item) {
            super(GpsResources.Layout2.drawer_element);
            this.item = item;
        }

        @Override
        public int getViewType() {
            return TYPE_ELEMENT;
        }

        @Override
        public void bindView(View view) {
            final ImageView imageView = (ImageView) view
                    .findViewById(GpsResources.Id.icon);
            imageView.setImageResource(item.getIconRes());

            final TextView title = (TextView) view
                    .findViewById(GpsResources.Id.title);
            title.setText(item.getLabelRes());

            final TextView length = (TextView) view
                    .findViewById(GpsResources.Id.length);
            // getCount() can fail when data is unavailable; the row then shows "-".
            try {
                // Shows the number of elements matching the filter.
                length.setText(String.valueOf(item.getCount()));
            } catch (DataUnavailableException e) {
                length.setText("-");
            }
        }

        @Override
        public boolean canSelect(Activity context) {
            // Selectable only when the activity implements DrawerListener and accepts this filter;
            // any other activity returns false.
            if (context instanceof DrawerListener) {
                return ((DrawerListener) context).canSelectItem(item);
            } else {
                return false;
            }
        }

        @Override
        public void select(Activity context, int scrollPos) {
            // A listening activity handles the selection in place; otherwise the current screen
            // closes, unless it is home, and a stream list filtered to this item opens with ads
            // enabled.
            if (context instanceof DrawerListener) {
                ((DrawerListener) context).onItemSelected(item);
            } else {
                if (!(context instanceof ClassicHomeActivity)) {
                    context.finish();
                }
                context.startActivity(new StreamListIntentFactory().showAds(true)
                        .setFilter(item).newIntent(context));
            }
        }

    }

    /**
     * Section title row; it is the only kind the adapter disables.
     */
    private static class HeaderItem extends DrawerItem {

        private final int titleRes;

        public HeaderItem(int titleRes) {
            this(titleRes, GpsResources.Layout2.drawer_header);
        }

        public HeaderItem(int titleRes, int layoutId) {
            super(layoutId);
            this.titleRes = titleRes;
        }

        @Override
        public int getViewType() {
            return TYPE_HEADER;
        }

        @Override
        public void bindView(View view) {
            final TextView title = (TextView) view
                    .findViewById(GpsResources.Id.title);
            // A title resource of 0 means a header with no visible text, such as a plain divider.
            if (titleRes == 0) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(titleRes);
            }
        }

    }

}
