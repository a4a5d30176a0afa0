/*
 * RecyclerView adapter that shows ListItem text entries in rows and forwards row clicks to an
 * ItemClickListener. onCreateViewHolder inflates each row, hands the shared listener to a new
 * ItemViewHolder and passes the row view to ViewUtil.B together with the result of
 * app.q().y(context). onBindViewHolder casts the holder and delegates to bindItem, which copies
 * the item's text into the row's TextView. The list is stored as given rather than copied, so
 * getItemCount reports its current size.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.util.ViewUtil;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Raw List; every element must be a ListItem, or the cast in bindItem throws
     * ClassCastException.
     */
    private List items;
    private ItemClickListener listener;
    private Context context;
    private CalldoradoApplication app;

    public ItemAdapter(Context context, List items, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.listener = itemClickListener;
        this.app = CalldoradoApplication.k0(context);

    }

    public void bindItem(ItemViewHolder holder, int position) {
        // Position comes from RecyclerView and must be within the list's current bounds.
        ListItem item = (ListItem) items.get(position);
        holder.textView.setText(item.getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.b, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view, this.listener);
        // Runs once per created holder, not on every bind, so recycled rows keep this setup.
        ViewUtil.B(context, holder.itemView, false, app.q().y(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItem((ItemViewHolder) holder, position);

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        private ItemClickListener listener;

        public ItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            textView = itemView.findViewById(R.id.m3);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending layout
            // update, and that value is passed on unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }
    }


    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
