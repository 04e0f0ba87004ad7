package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.PinnedHeaderListView;

import java.io.File;
import java.text.DateFormat;
import java.util.List;

/**
 * The recycle bin's list: one header per FileGroup (its day, file count and check-all box) and,
 * while the group is open, one row per stored file with its thumbnail, original name and check.
 */
public class FileListAdapter extends SectionedListAdapter {

    /** Told when a row's check changes. */
    public interface CheckChangeListener {
        void checkChanged();
    }

    private List<FileGroup> groups;
    private Context context;
    private CheckChangeListener listener;

    public FileListAdapter(List<FileGroup> groups, Context context, PinnedHeaderListView listView) {
        super();
        this.groups = groups;
        this.context = context;
        this.listView = listView;
    }

    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int section, int position) {
        if (position == -1) {
            return groups.get(section);
        }
        return groups.get(section).getFileContent().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public int getCountForSection(int section) {
        return groups.get(section).getFileContent().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycle_file, parent, false);
        }
        final FileItem item = (FileItem) getItem(section, position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        if (item.getType() == 0) {
            ImageLoader.getInstance().loadFileImage(item.getFilePath(), DisplayUtils.dpToPx(context, 48),
                    R.drawable.gallery_default, image);
        } else {
            image.setTag(null);
            image.setImageResource(R.drawable.default_img);
        }
        ((TextView) convertView.findViewById(R.id.file_name)).setText(new File(getOriginalPath(item)).getName());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(
                FileSizeUtil.valueToDiskSize(new File(item.getFilePath()).length()));
        final TextView check = (TextView) convertView.findViewById(R.id.check);
        check.setBackgroundResource(item.isChecked() ? R.drawable.checked : R.drawable.unchecked);
        convertView.findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                check.setBackgroundResource(item.isChecked() ? R.drawable.checked : R.drawable.unchecked);
                if (listener != null) {
                    listener.checkChanged();
                }
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recycle_group, parent, false);
        }
        FileGroup group = groups.get(section);
        ((TextView) convertView.findViewById(R.id.group_date)).setText(
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(group.getStoreDate().getTime()));
        ((TextView) convertView.findViewById(R.id.group_count)).setText(
                context.getString(R.string.whatsapp_files_count, group.getList().size()));
        View checkAll = convertView.findViewById(R.id.check_all);
        if (group.getChecked() == 2) {
            checkAll.setBackgroundResource(R.drawable.checked);
        } else if (group.getChecked() == 1) {
            checkAll.setBackgroundResource(R.drawable.other_check);
        } else {
            checkAll.setBackgroundResource(R.drawable.unchecked);
        }
        // Headers scrolled into the list take the check-all tap themselves; the pinned one goes
        // through the list view.
        convertView.findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subViewClickListener != null) {
                    subViewClickListener.onSubViewClicked(v, FileListAdapter.this, section);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getClickSubViewResId() {
        return R.id.check_layout;
    }

    @Override
    public PinnedHeaderListView.OnSubViewClickListener getOnSubViewClickListener() {
        return subViewClickListener;
    }

    /** The path the stored file had before it went into the bin, from the store it sits in. */
    private String getOriginalPath(FileItem item) {
        String[] s = item.getFilePath().split("_");
        int type = item.getFilePath().startsWith(ApkPathConstants.WHATSAPP_RECYCLE_PATH) ? 1 : 0;
        String path = RecycleStore.getStorePath(context, item.getDateString(), s[s.length - 1], type);
        return path.length() > 0 ? path : item.getFilePath();
    }
}
