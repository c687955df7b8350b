package mensa.main.pakage;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List adapter made of sections: each section is a header row (R.layout.header, showing the
 * caption) followed by the rows of its own adapter, in the order the sections were added.
 * Header rows are not enabled, so a tap on a header opens nothing.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	private final List<String> captions = new ArrayList<String>();
	private final List<Adapter> sections = new ArrayList<Adapter>();
	private final LayoutInflater inflater;

	public SeparatedListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Heute2 uses this for the day without dishes and passes 0; the number is not used.
	 */
	public SeparatedListAdapter(Context context, int anzahl) {
		this(context);
	}

	public void addSection(String caption, Adapter adapter) {
		captions.add(caption);
		sections.add(adapter);
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		for (int s = 0; s < sections.size(); s++) {
			Adapter adapter = sections.get(s);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return captions.get(s);
			}
			if (position < size) {
				return adapter.getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ein Typ für die Überschriften plus die Typen aller Sections
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int s = 0; s < sections.size(); s++) {
			Adapter adapter = sections.get(s);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				TextView header = (TextView) convertView;
				if (header == null) {
					header = (TextView) inflater.inflate(R.layout.header, parent, false);
				}
				header.setText(captions.get(s));
				return header;
			}
			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
