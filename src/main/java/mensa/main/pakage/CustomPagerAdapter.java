/*
 * Pages a fixed list of prebuilt list views and makes each row open a detail screen. Every page in
 * the Vector must be an AdapterView, because instantiateItem casts it to attach a click listener.
 * The listener copies the texts of the clicked row's labels into Intent extras under the KEY_
 * constants and starts SingleMenuItemActivity. Each page object serves as its own key, which
 * isViewFromObject and destroyItem rely on.
 */
package mensa.main.pakage;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

public class CustomPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Shared with the caller, so the page count and order follow whatever the caller does to this
	 * Vector.
	 */
	private Vector<View> pages = null;
	/**
	 * Extra names for the Intent built on a row click; the detail activity must read the same
	 * strings.
	 */
	static final String KEY_TAG = "tag";
	static final String KEY_TYPE = "type";
	static final String KEY_NAME = "name";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";
	static final String KEY_ESSEN = "essen";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_REMARK = "remark";
	static final String KEY_DATE = "date";

	public CustomPagerAdapter(Context context, Vector<View> pages) {
		super();
		this.mContext = context;
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(View collection, int position) {

		// The position indexes the Vector directly, so it must lie between 0 and size minus 1.
		View page = pages.get(position);
		((AdapterView<?>) page)
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each row layout must contain all eight TextView ids read below; a
						// missing id makes findViewById return null and the click throws.
						String hidden_date = ((TextView) view
								.findViewById(R.id.hidden_value)).getText()
								.toString();
						String type = ((TextView) view
								.findViewById(R.id.meat_type)).getText()
								.toString();
						String name = ((TextView) view
								.findViewById(R.id.name_label)).getText()
								.toString();
						String stud = ((TextView) view
								.findViewById(R.id.cost_stud_label)).getText()
								.toString();
						String bed = ((TextView) view
								.findViewById(R.id.cost_bed_label)).getText()
								.toString();
						String gast = ((TextView) view
								.findViewById(R.id.cost_gast_label)).getText()
								.toString();
						String kennz = ((TextView) view
								.findViewById(R.id.leb_kennz_label)).getText()
								.toString();
						String zusatz = ((TextView) view
								.findViewById(R.id.leb_zusatz_label)).getText()
								.toString();

						// Every value is passed as the label's displayed text, so the prices
						// arrive as formatted strings rather than numbers.
						Intent in = new Intent(mContext,
								SingleMenuItemActivity.class);
						in.putExtra(KEY_DATE, hidden_date);
						in.putExtra(KEY_TYPE, type);
						in.putExtra(KEY_NAME, name);
						in.putExtra(KEY_KENZ, kennz);
						in.putExtra(KEY_ZUSATZ, zusatz);
						in.putExtra(KEY_COST_STUD, stud);
						in.putExtra(KEY_COST_BED, bed);
						in.putExtra(KEY_COST_GAST, gast);
						mContext.startActivity(in);

					}
				});
		((ViewGroup) collection).addView(page);

		return page;
	}

	@Override
	public int getCount() {
		// Each element of the Vector is one page.
		return pages.size();

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches because instantiateItem returns the page view itself as the key object.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view, so it can be cast and removed directly.
		container.removeView((View) object);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so after recreation the pager rebuilds its pages from the Vector.
		return null;
	}

	/**
	 * These hold the same values as PagerAdapter's own POSITION_UNCHANGED and POSITION_NONE
	 * constants.
	 */
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	@Override
	public int getItemPosition(Object object) {
		// Because every page reports itself as unchanged, notifyDataSetChanged keeps the pages
		// already shown rather than recreating them.
		return POSITION_UNCHANGED;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

}
