/*
 * Reports how much space was freed and what share of storage is now available. The freed byte
 * count comes from the caller. The storage figures are read once from StorageHelper in onCreate.
 * OK only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.ButtonFillet;

public class SaveSpaceResultDialog extends Dialog implements View.OnClickListener {
	/**
	 * Freed size; FileSizeUtil formats it and also picks the unit label.
	 */
	private long size = 0;
	Context context;

	public SaveSpaceResultDialog(Context context, long size) {
		super(context, R.style.ProcessCleanDialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.size = size;
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_save_space_result);
		StorageHelper stoInfo = new StorageHelper(context);
		// Must run before the fields are read, since it fills totalSize and availableSize.
		stoInfo.setTotalAndUsedSize();
		long total = stoInfo.totalSize;
		long avaliable = stoInfo.availableSize;
		// This is the available share rounded to a whole percent: 16 available of 64 total gives
		// 0.25 * 100 = 25. Multiplying total by 1.0 forces double division, so small ratios are
		// not truncated to 0.
		int useRatio = (int) Math.round(avaliable / (total * 1.0) * 100);
        TextView sizeText= (TextView) findViewById(R.id.size_text);
        TextView unitText= (TextView) findViewById(R.id.unit_text);
        sizeText.setText(FileSizeUtil.formatSize(size));
        // Unit code 2 shows the MB label, 3 the GB label, and any other code the KB label.
        switch (FileSizeUtil.getUnit(size)) {
            case 2:
                unitText.setText(R.string.mb);
                break;
            case 3:
                unitText.setText(R.string.gb);
                break;
            default:
                unitText.setText(R.string.kb);
        }
        ((TextView)findViewById(R.id.space_info_text)).setText(context.getString(R.string.saved_result_tips, useRatio + "%"));
		((ButtonFillet)findViewById(R.id.ok_button)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ok_button:{
				dismiss();
			}break;

		}
	}
}
