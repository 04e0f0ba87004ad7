/*
 * Holds a title string and an Adapter, both fixed at construction; CategorizedAdapter shows the
 * adapter's rows under that title.
 */
package unnamed;

import android.widget.Adapter;

public class TitledAdapter {
    private String title;
    private Adapter adapter;

    public TitledAdapter(String title, Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
