/*
 * A drop-down list window whose adapter is supplied after construction. Clicking an item closes
 * the window first and then reports the item's index to the listener. Every call to dismiss posts
 * FlagHolder(false) on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentedex.powerclean.R;

import de.greenrobot.event.EventBus;

public class SpinnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener
{
  private ListView listView;
  private Context context;
  private TextSpinnerAdapter adapter;
  private TextSpinnerAdapter.OnItemClickListener listener;
  
  public SpinnerPopupWindow(Context context)
  {
    super(context);
    this.context = context;
	this.initView();
  }
  
  public void setItemListener(TextSpinnerAdapter.OnItemClickListener listener){
	  this.listener = listener;
  }
  
  /**
   * The ListView already exists at this point because initView runs in the constructor, so the
   * adapter can be attached at any time after creation.
   */
  public void setAdatper(TextSpinnerAdapter adapter)
  {
	 this.adapter = adapter;
	 listView.setAdapter(this.adapter); 
  }
  
  private void initView()
  {
	  View menuLayout = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout,null);
	  // The window's width and height are set to -2, it is made focusable, and it gets a
	  // transparent colour background.
	  this.setContentView(menuLayout);
	  this.setWidth(-2);
	  this.setHeight(-2);
	  this.setFocusable(true);
	  this.setBackgroundDrawable(new ColorDrawable(0));
	  listView = (ListView)menuLayout.findViewById(R.id.listview);
	  listView.setOnItemClickListener(this);
  }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dismissing first means the FlagHolder(false) event is posted before the listener sees
        // the click.
        this.dismiss();
        if (listener != null){
            listener.onItemClick(i);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Posted after the window has closed, each time dismiss is called on this class.
        EventBus.getDefault().post(new FlagHolder(false));
    }
}
