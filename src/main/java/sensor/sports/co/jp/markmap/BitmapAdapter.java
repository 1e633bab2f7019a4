package sensor.sports.co.jp.markmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * アイコン一覧のアダプタ. Each item is a drawable id shown in the layout, whose root is an ImageView.
 */
public class BitmapAdapter extends ArrayAdapter<Integer> {
    private int mLayout;

    public BitmapAdapter(Context context, int layout, ArrayList<Integer> list) {
        super(context, layout, list);
        mLayout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        }
        ((ImageView) convertView).setImageResource(getItem(position));
        return convertView;
    }
}
