/*
 * Callback for card taps: start slots send section 0 with slot 0 to 2, and more rows send section
 * 2 with position 0.
 */
package unnamed;

import android.view.View;

public interface AdvanceClickListener {
        public void advanceClick(View v, int section,int position);
}
