/*
 * Shows a list of strings as spinner rows, each inflated from item_spinner with the string in its
 * name TextView and the holder cached in the view tag. refreshData swaps the backing list without
 * notifying observers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedex.powerclean.R;

import java.util.List;

public class TextSpinnerAdapter extends BaseAdapter {


    /**
     * Must be non-null, since getCount and getView call it directly.
     */
    private List<String> items;
    private LayoutInflater inflater;





    public TextSpinnerAdapter(Context context, List<String> items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }




    /**
     * The index is clamped to 0..size, for example -3 becomes 0 and 10 on a 4-item list becomes 4.
     */
    public void refreshData(List<String> items, int index) {
        this.items = items;
        if (index < 0) {
            index = 0;
        }
        if (index >= this.items.size()) {
            index = this.items.size();
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, since the items are already strings.
        return items.get(position).toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       SpinnerViewHolder holder;
       if(convertView ==null){
           convertView = inflater.inflate(R.layout.item_spinner,null);
           holder = new SpinnerViewHolder();
           holder.label = ((TextView) convertView.findViewById(R.id.name));
           convertView.setTag(holder);
       }else{
           holder = (SpinnerViewHolder) convertView.getTag();
       }
        // The text is set on every call because convertView may be a recycled row showing another
        // item.
        holder.label.setText(items.get(position));
        return convertView;
    }



    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public static class SpinnerViewHolder {
        public TextView label;
    }
}
