// Stand-in for the caller-ID SDK's news list adapter (unnamed.NewsAdapter), which the tree lacks: one title row per
// article; a tap is handed to the listener.
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.news.data.NewsItemKotlin;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface NewsAdapterListener {
        void onNewsItemClick(NewsItemKotlin item, int itemIndex);
    }

    private final Context context;
    private final NewsAdapterListener listener;
    private final List<NewsItemKotlin> items = new ArrayList<>();

    public NewsAdapter(Context context, RecyclerView recyclerView, List items, NewsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        setItems(items);
    }

    /** Shows these articles (null: none). */
    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItemKotlin item = items.get(position);
        ((TextView) holder.itemView).setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> listener.onNewsItemClick(item, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
