/*
 * String list that mirrors itself into the private "cdo_pager" preferences as a JSON array under
 * the given key. The constructor loads the saved items, and each mutating override changes the
 * in-memory list and then rewrites the whole array. add(Object) prepends, so the newest item comes
 * first, and head returns a view of the leading items.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PersistentStringList extends ArrayList {

    private SharedPreferences prefs;
    private String key;
    private Context context;

    public PersistentStringList(Context context, String key) {
        this.context = context;
        this.key = key;
        this.prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        loadItems();
    }

    /**
     * With no saved value the list stays empty.
     */
    private void loadItems() {
        SharedPreferences prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        String json = prefs.getString(key, null);
        if (json == null) {
            return;
        }
        loadItemsFromJson(json);
    }

    /**
     * Items go through insertItem, so loading n items also saves n times; on a JSON error the
     * items read so far remain.
     */
    private void loadItemsFromJson(String json) {
        this.clear();
        try {
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                String item = (String) array.get(i);
                this.insertItem(this.size(), item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String toJson() {
        JSONArray array = new JSONArray(this);
        return array.toString();
    }

    /**
     * A negative count returns null, and a larger count clamps to the size, so head(5) on three
     * items is subList(0, 3), a view backed by this list.
     */
    public List head(int itemCount) {
        if (itemCount < 0) {
            return null;
        }
        int endPos = itemCount < this.size() ? itemCount : this.size();
        return this.subList(0, endPos);
    }

    @Override
    public void add(int index, Object item) {
        this.insertItem(index, (String) item);
    }

    public void insertItem(int index, String item) {
        super.add(index, item);
        this.save();
    }

    public boolean prependItem(String item) {
        this.insertItem(0, item);
        return true;
    }

    @Override
    public Object set(int index, Object item) {
        return this.replaceItem(index, (String) item);
    }

    /**
     * apply writes asynchronously, so the stored copy can briefly lag the in-memory list.
     */
    public void save() {
        String json = toJson();
        prefs.edit()
                .putString(key, json)
                .apply();
    }

    @Override
    public String remove(int index) {
        String item = (String) super.remove(index);
        this.save();
        return item;
    }

    public String replaceItem(int index, String item) {
        String oldItem = (String) super.set(index, item);
        this.save();
        return oldItem;
    }

    /**
     * Prepends instead of appending: adding "a" then "b" leaves [b, a].
     */
    @Override
    public boolean add(Object item) {
        return this.prependItem((String) item);
    }

    @Override
    public boolean remove(Object item) {
        // Saves even when nothing was removed.
        boolean isRemoved = super.remove(item);
        this.save();
        return isRemoved;
    }
}
