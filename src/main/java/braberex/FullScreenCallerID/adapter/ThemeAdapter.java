/*
 * Shows theme preview images in a grid and marks the stored theme with a check image. The stored
 * theme number is read once, in the constructor.
 */
package braberex.FullScreenCallerID.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.model.ThemeItem;
import braberex.FullScreenCallerID.util.ThemePrefs;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
    Context context;
    ArrayList<ThemeItem> themes;
    LayoutInflater inflater;
    int selectedTheme;

    public class ThemeViewHolder {
        ImageView themeView;
        ImageView checkView;
    }

    public ThemeAdapter(Context context, ArrayList<ThemeItem> arrayList) {
        this.context = context;
        this.themes = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here. A theme stored later is not marked until a new adapter is made.
        this.selectedTheme = ThemePrefs.getTheme(this.context);
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the ThemeItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so the holder is
        // never reused.
        view = this.inflater.inflate(R.layout.adapter_theme, null);
        ThemeViewHolder themeViewHolder = new ThemeViewHolder();
        themeViewHolder.checkView = (ImageView) view.findViewById(R.id.checkImg);
        themeViewHolder.themeView = (ImageView) view.findViewById(R.id.theme);
        themeViewHolder.themeView.setImageResource(this.themes.get(i).getResId());
        // stored theme numbers start at 1
        if (this.selectedTheme == i + 1) {
            themeViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the check but keeps its space, so every row stays the same size.
            themeViewHolder.checkView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
