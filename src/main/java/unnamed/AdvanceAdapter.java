/*
 * Feeds a RecyclerView from a list of ToolCard items, where each card's getType() picks both the
 * row layout and the holder class. onCreateViewHolder inflates one of six layouts for types 0 to
 * 5, and onBindViewHolder fills the holder according to its class: a start row with up to three
 * tool slots, a "more" row and a title row, while ad and divider rows receive no data. Taps on
 * start slots and on more rows go to the AdvanceClickListener set through setListener, as a
 * section number plus a slot index. The adapter keeps a reference to the list it is given, so
 * positions index straight into that list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.powerclean.R;
import com.fentedex.powerclean.view.RippleBackgroundLayout;
import com.fentedex.powerclean.view.WavesBackground;
import com.fentedex.util.fontIcon.FontIconDrawable;

import java.util.List;

public class AdvanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ToolCard> items;
    /**
     * May stay null; every click handler checks it first, so taps before setListener is called do
     * nothing.
     */
    private AdvanceClickListener listener;

    public void setListener(AdvanceClickListener listener){
        this.listener = listener;
    }

    public AdvanceAdapter(Context context, List<ToolCard> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        // The card's type must be one of 0 to 5 so that onCreateViewHolder has a layout for it.
        return items.get(position).getType();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder =null;
        // Types map as 0 start, 1 ad, 2 more, 3 title, and 4 and 5 both to DividerViewHolder with
        // different layouts; inflating with attachToRoot false lets the RecyclerView attach the
        // row itself.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_start, parent, false);
                viewHolder= new StartViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_ad, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_more, parent, false);
                viewHolder = new MoreViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_title, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_divide, parent, false);
                viewHolder = new DividerViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.advance_item_divide_first, parent, false);
                viewHolder = new DividerViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ToolCard card = items.get(position);
        if (holder instanceof StartViewHolder) {
            // A start card with a null model list leaves its holder as it was.
            List<ToolCard.StartModel> startModels = card.getStartModels();
            if (startModels!=null){
                // The loop index chooses the slot, so models 0 to 2 fill slots 1 to 3, any further
                // models are ignored, and with fewer models the unused slots keep whatever a
                // recycled holder last showed.
                for (int i=0;i<startModels.size();i++){
                    ToolCard.StartModel model =startModels.get(i);
                    if (i==0){
                        StartViewHolder startViewHolder = (StartViewHolder)holder;
                        // Title and color come from resource ids in the model, and the icon is a
                        // font drawable tinted opaque white, the same as in every slot.
                        startViewHolder.title1.setText(context.getResources().getString(model.getStartTitle()));
                        FontIconDrawable drawable = FontIconDrawable.inflate(context,model.getStartFontIcon());
                        drawable.setTextColor(0xFFFFFFFF);
                        startViewHolder.icon1.setImageDrawable(drawable);
                        startViewHolder.waves1.setColor( context.getResources().getColor(model.getStartColor()));
                        startViewHolder.ripple1.setColor(context.getResources().getColor(model.getStartColor()));
                        // The animation is set in both directions because holders are recycled:
                        // without the stop, a row reused for a model with isNeedStart false would
                        // keep animating.
                        if (model.isNeedStart()){
                            startViewHolder.ripple1.startAnim();
                        }else {
                            startViewHolder.ripple1.stopAnim();
                        }

                        // The hot badge is also set both ways, so a recycled row cannot keep a
                        // badge from an earlier card.
                        if (model.isNeedShow()){
                            startViewHolder.hot1.setVisibility(View.VISIBLE);
                        }else {
                            startViewHolder.hot1.setVisibility(View.GONE);
                        }
                        // The tag holds the adapter position, while the click reports constant
                        // numbers; a receiver that needs the row reads it from the view's tag.
                        startViewHolder.layout1.setTag(position);

                        startViewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    // Start slots report section 0 and their slot index, here 0;
                                    // the other two slots report 1 and 2.
                                    listener.advanceClick(view, 0, 0);
                                }
                            }
                        });
                    }else if (i==1){
                        // Same binding as slot 0, applied to the second set of views and reporting
                        // position 1.
                        StartViewHolder startViewHolder = (StartViewHolder)holder;
                        startViewHolder.title2.setText(context.getResources().getString(model.getStartTitle()));
                        FontIconDrawable drawable = FontIconDrawable.inflate(context,model.getStartFontIcon());
                        drawable.setTextColor(0xFFFFFFFF);
                        startViewHolder.icon2.setImageDrawable(drawable);
                        startViewHolder.waves2.setColor( context.getResources().getColor(model.getStartColor()));
                        startViewHolder.ripple2.setColor(context.getResources().getColor(model.getStartColor()));
                        if (model.isNeedStart()){
                            startViewHolder.ripple2.startAnim();
                        }else {
                            startViewHolder.ripple2.stopAnim();
                        }
                        if (model.isNeedShow()){
                            startViewHolder.hot2.setVisibility(View.VISIBLE);
                        }else {
                            startViewHolder.hot2.setVisibility(View.GONE);
                        }
                        startViewHolder.layout2.setTag(position);

                        startViewHolder.layout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.advanceClick(view, 0, 1);
                                }
                            }
                        });
                    }else if (i==2){
                        // Same binding again for the third set of views, reporting position 2.
                        StartViewHolder startViewHolder = (StartViewHolder)holder;
                        startViewHolder.title3.setText(context.getResources().getString(model.getStartTitle()));
                        FontIconDrawable drawable = FontIconDrawable.inflate(context,model.getStartFontIcon());
                        drawable.setTextColor(0xFFFFFFFF);
                        startViewHolder.icon3.setImageDrawable(drawable);
                        startViewHolder.waves3.setColor( context.getResources().getColor(model.getStartColor()));
                        startViewHolder.ripple3.setColor(context.getResources().getColor(model.getStartColor()));
                        if (model.isNeedStart()){
                            startViewHolder.ripple3.startAnim();
                        }else {
                            startViewHolder.ripple3.stopAnim();
                        }
                        if (model.isNeedShow()){
                            startViewHolder.hot3.setVisibility(View.VISIBLE);
                        }else {
                            startViewHolder.hot3.setVisibility(View.GONE);
                        }
                        startViewHolder.layout3.setTag(position);

                        startViewHolder.layout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    listener.advanceClick(view, 0, 2);
                                }
                            }
                        });
                    }
                }
            }

        } else if (holder instanceof AdViewHolder) {
            // ad items are not bound here

        } else if (holder instanceof MoreViewHolder) {

                    // A more row is built from the card's own icon, title and background color,
                    // not from start models.
                    FontIconDrawable drawable = FontIconDrawable.inflate(context,card.getFontIcon());
                    drawable.setTextColor(0xFFFFFFFF);
                    ((MoreViewHolder)holder).icon.setImageDrawable(drawable);
                    ((MoreViewHolder)holder).title.setText(context.getResources().getString(card.getTitle()));
                    ((MoreViewHolder)holder).background.setColor(context.getResources().getColor(card.getBackgroundColor()));
                    ((MoreViewHolder)holder).moreLayout.setTag(position);

                    ((MoreViewHolder)holder).moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // Every more row reports section 2 and position 0, so several more
                                // rows can be told apart only by the position stored in the view's
                                // tag.
                                listener.advanceClick(view, 2, 0);
                            }
                        }
                    });

        }else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder)holder).title.setText(context.getResources().getString(card.getTitle()));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every card, including ad and divider rows.
        return items.size();
    }


    /**
     * Holds three parallel slots of six views each, found by the ids ending in 1, 2 and 3;
     * onBindViewHolder fills slot n from start model n - 1.
     */
    class StartViewHolder extends RecyclerView.ViewHolder {

        private View layout1;
        private ImageView icon1;
        private RippleBackgroundLayout ripple1;
        private TextView title1;
        private WavesBackground waves1;
        private View hot1;

        private View layout2;
        private ImageView icon2;
        private RippleBackgroundLayout ripple2;
        private TextView title2;
        private WavesBackground waves2;
        private View hot2;

        private View layout3;
        private ImageView icon3;
        private RippleBackgroundLayout ripple3;
        private TextView title3;
        private WavesBackground waves3;
        private View hot3;


        StartViewHolder(View view) {
            super(view);

            layout1=view.findViewById(R.id.layout_1);
            icon1 = (ImageView) view.findViewById(R.id.icon_1);
            ripple1= (RippleBackgroundLayout)view.findViewById(R.id.rb_1);
            title1 = (TextView) view.findViewById(R.id.tv_1);
            waves1 = (WavesBackground) view.findViewById(R.id.wb_1);
            hot1 = view.findViewById(R.id.tv_hot1);

            layout2=view.findViewById(R.id.layout_2);
            icon2 = (ImageView) view.findViewById(R.id.icon_2);
            ripple2= (RippleBackgroundLayout)view.findViewById(R.id.rb_2);
            title2 = (TextView) view.findViewById(R.id.tv_2);
            waves2 = (WavesBackground) view.findViewById(R.id.wb_2);
            hot2 = view.findViewById(R.id.tv_hot2);

            layout3=view.findViewById(R.id.layout_3);
            icon3 = (ImageView) view.findViewById(R.id.icon_3);
            ripple3= (RippleBackgroundLayout)view.findViewById(R.id.rb_3);
            title3 = (TextView) view.findViewById(R.id.tv_3);
            waves3 = (WavesBackground) view.findViewById(R.id.wb_3);
            hot3 = view.findViewById(R.id.tv_hot3);

        }
    }

    /**
     * adContainer is package-visible and never touched by this adapter's binding.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

         AdViewHolder(View view) {
            super(view);
            adContainer=(FrameLayout) view.findViewById(R.id.nativeAdContainer);

        }
    }

    /**
     * Fields are package-visible and filled once here; onBindViewHolder writes into them through
     * casts.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        WavesBackground background;
        ImageView icon;
        TextView title;
        View moreLayout;

        MoreViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            background = (WavesBackground) view.findViewById(R.id.icon_background);
            moreLayout = view.findViewById(R.id.more_layout);

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

         TitleViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Has no fields; it serves both divider types, which differ only in the layout inflated for
     * them.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {

         DividerViewHolder(View view) {
            super(view);

        }
    }

}
