/*
 * Feeds AppRecord rows into a ListView: getView fills one row with an icon, a name, a description
 * line chosen by the sort type, a size and a checkbox, and it writes checkbox changes back into
 * the record. Row clicks are forwarded to the ListView's own item-click listener, so one must be
 * set on the list before rows are clicked. setContents, setSortType and setAndroidOAndNoPermission
 * only change state that getView reads. Their effect shows once rows are bound again, either by
 * the framework or for one visible row through notifyItemChanged. getSelectedList and getTotalSize
 * read the checked flags and sizes back from the current list.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for AppRecord rows. It keeps the list reference it is given, so addItem and
 * removeItemByPkgName change the caller's list too.
 */
public class AppListAdapter extends BaseAdapter
{
    private Context context;
    private List<AppRecord> apps;
    private ListView listView;

    /**
     * When true, getView parses the record's raw label as HTML instead of showing getName(); it is
     * set only through setContents.
     */
    private boolean showHtml;
    /**
     * When true the size view is hidden for every row; it is set through
     * setAndroidOAndNoPermission.
     */
    private boolean hideSize;
    /**
     * Starts at 1, so the description line stays hidden until setSortType picks another type.
     */
    private int sortType = 1;

    public AppListAdapter(Context context, List<AppRecord> apps, ListView listView)
    {
        this.context = context;
        this.apps = apps;
        this.listView = listView;
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public AppRecord getItem(int position)
    {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final AppRecord info = getItem(position);
        // A new row is inflated only when no recycled view is supplied; a recycled view keeps its
        // old contents and listeners until each step below overwrites them.
        if (null == convertView)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.apk_manager_item, null);
        }
        // The handler reads the row position back from this tag at click time, and the tag is
        // refreshed whenever the view is bound to a new position.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                int position = (Integer) tag;
                // getOnItemClickListener() is called on every click, so the ListView needs a
                // listener set; the handler receives a null view and id 0.
                listView.getOnItemClickListener().onItemClick(listView, null, position, 0);
            }
        });
        ImageView imageViewIcon = (ImageView) convertView.findViewById(R.id.package_icon);

        // A null record gets the platform default app icon. Otherwise the icon is loaded by
        // package name at 40 dp converted to pixels, with the same default icon passed as the
        // fallback.
        if (null == info)
        {
            imageViewIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        else
        {
            int width = AppUtils.dpToPx(ApplicationEx.getInstance(), 40);
            ImageLoader.getInstance().loadAppIcon(info.getPkgName(), width, android.R.drawable.sym_def_app_icon, imageViewIcon);
        }

        TextView textViewName = (TextView) convertView.findViewById(R.id.apk_name);
        if (showHtml)
        {
            textViewName.setText(Html.fromHtml(info.label));
        }
        else
        {
            textViewName.setText(info.getName());
        }

        // sort type 1 hides the description, 4 shows consumption, others show the last update time
        TextView textViewDesc = (TextView) convertView.findViewById(R.id.apk_desc);
        if (sortType == 1)
        {
            textViewDesc.setVisibility(View.GONE);
        }
        else if (sortType == 4)
        {
            textViewDesc.setVisibility(View.VISIBLE);
            // A positive consumption is shown as a disk size after the tip text; zero or a
            // negative value shows the no-consumption string instead.
            long value = info.getAppConsumption();
            if (value > 0)
            {
                textViewDesc.setText(
                        context.getResources().getString(R.string.consumption_tips) + " " + FileSizeUtil.valueToDiskSize(value));
            }
            else
            {
                textViewDesc.setText(
                        context.getResources().getString(R.string.consumption_tips) + " " + context.getResources().getString(R.string.no_consumption));
            }
        }
        else
        {
            // Any sort type other than 1 or 4 shows the record's last update time as a date
            // string.
            String str = DateTimeUtils.getDateStringFromLong(info.getLastUpdateTime(), context);
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setText(str);
        }

        final TextView textViewSize = (TextView) convertView.findViewById(R.id.apk_size);
        if (hideSize)
        {
            textViewSize.setVisibility(View.GONE);
        }
        else
        {
            // A size of 0 means the size is not computed yet and shows the calculating text; any
            // other value is formatted as a disk size.
            if (info.getSize() == 0)
            {
                textViewSize.setVisibility(View.VISIBLE);
                textViewSize.setText(R.string.calculating);
            }
            else
            {
                textViewSize.setVisibility(View.VISIBLE);
                textViewSize.setText(FileSizeUtil.valueToDiskSize(info.getSize()));
            }
        }

        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.apk_check);
        // The tag lets the checked-change listener find this row's record by position.
        checkBox.setTag(position);

        if (info.isChecked())
        {
            checkBox.setChecked(true);
        }
        else
        {
            checkBox.setChecked(false);
        }
        // The new listener is attached after setChecked, so the state copied from the record above
        // does not pass through it. On a recycled view the previous listener may receive that
        // change, but it reads the tag set above and writes the same value back into this record.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                int tag = (Integer) view.getTag();
                AppRecord item = getItem(tag);
                item.setChecked(isChecked);
            }
        });

        // Tapping the surrounding area toggles the checkbox and the record together; the checkbox
        // listener then sets the same flag again. If the layout lacks this area, findViewById
        // returns null and the exception is swallowed.
        try
        {
            convertView.findViewById(R.id.layout_apk_check).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (checkBox.isChecked())
                    {
                        checkBox.setChecked(false);
                        info.setChecked(false);
                    }
                    else
                    {
                        checkBox.setChecked(true);
                        info.setChecked(true);
                    }
                }
            });

        }
        catch (Exception e)
        {
        }
        return convertView;
    }

    public void setContents(List<AppRecord> apps, boolean showHtml)
    {
        this.apps = apps;
        this.showHtml = showHtml;
    }

    public List<AppRecord> getSelectedList()
    {
        // Builds a new list on each call, in list order, holding the records whose checked flag is
        // set.
        List<AppRecord> selected = new ArrayList<AppRecord>();
        for (AppRecord app : apps)
        {
            if (app.isChecked())
            {
                selected.add(app);
            }
        }
        return selected;
    }

    public long getTotalSize()
    {
        // Sums the size of every record, checked or not; records still at 0 add nothing.
        long size = 0;
        for (AppRecord app : apps)
        {
            size += app.getSize();
        }
        return size;
    }

    public AppRecord removeItemByPkgName(String name)
    {
        AppRecord apkinfo = null;
        // The name must contain a colon, and only the part between the first and second colon is
        // compared. For example, "pkg:a.b" and "pkg:a.b:c" both match package "a.b". Without a
        // colon, pkgnames[1] throws ArrayIndexOutOfBoundsException.
        String[] pkgnames = name.split(":");
        Iterator<AppRecord> iterator = apps.iterator();
        // Every matching record is removed, not just the first. The last one removed is returned,
        // or null if none matched, and the ListView is not notified.
        while (iterator.hasNext())
        {
            AppRecord item = iterator.next();
            if (item.getPkgName().equals(pkgnames[1]))
            {
                iterator.remove();
                apkinfo = item;
            }
        }
        return apkinfo;
    }

    public boolean addItem(AppRecord info)
    {
        // A record whose package name is already in the list is rejected with false. Otherwise it
        // is appended at the end and the ListView is not notified.
        for (AppRecord app : apps)
        {
            if (app.getPkgName().equals(info.getPkgName()))
            {
                return false;
            }
        }
        apps.add(info);
        return true;
    }

    public List<AppRecord> getContents()
    {
        return apps;
    }

    public void setSortType(int sortType)
    {
        this.sortType = sortType;
    }

    public void setAndroidOAndNoPermission(boolean hideSize)
    {
        this.hideSize = hideSize;
    }

    /**
     * Rebinds one row in place by passing its on-screen child view to getView as the convert view,
     * instead of refreshing the whole list. Positions outside the visible range are skipped,
     * because they are bound when scrolled into view.
     */
    public void notifyItemChanged(ListView list, int position)
    {
        int firstPosition = list.getFirstVisiblePosition();
        int lastPosition = list.getLastVisiblePosition();

        if ((position >= firstPosition) && (position <= lastPosition))
        {
            // Child indexes count from the first visible position, so position 12 with first
            // visible 10 maps to child 2.
            View view = list.getChildAt(position - firstPosition);
            getView(position, view, list);
        }
    }
}
