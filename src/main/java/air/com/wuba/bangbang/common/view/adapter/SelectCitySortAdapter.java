/*
 * Adapts a list of City objects into rows of an alphabetic sort list. Each row shows the city
 * name, and the first row of each letter group also shows that letter as a header. getView asks
 * getSectionForPosition for the row's section and getPositionForSection for the first row in that
 * section, and shows the header only when the two match, so the list must already be grouped by
 * letter. update swaps the backing list and refreshes the rows.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.City;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.sortlist.IMSortAdapter;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SelectCitySortAdapter extends IMSortAdapter
{

	private Context mContext;
	private List<City> mCityListData = null;

	public SelectCitySortAdapter(Context context, List<City> dataList)
	{
		super();
		mCityListData = dataList;
		mContext = context;
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows, so the adapter can be attached before its data arrives.
		return this.mCityListData != null ? this.mCityListData.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return this.mCityListData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		City mContent = this.mCityListData.get(position);
		final ViewHolder holder;
		if (null == convertView)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.post_city_list_sort_item, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.post_city_list_sort_item_title);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.post_city_list_sort_item_letter);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);

		// Only the first row of a letter group shows the letter header; later rows use GONE so the
		// hidden header takes no space.
		if (position == getPositionForSection(section))
		{
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(mContent.getLetter());
		}
		else
		{
			holder.tvLetter.setVisibility(View.GONE);
		}

		holder.tvTitle.setText(this.mCityListData.get(position).getName());

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// The section is the char code of the first character of the letter, e.g. letter "B" gives
		// 66.
		return mCityListData.get(position).getLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		// Scans from the top and returns the first index whose uppercased first letter equals the
		// section code. It returns -1 when nothing matches, and since no row has position -1, no
		// header is shown.
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = mCityListData.get(i).getLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex)
			{
				return i;
			}
		}

		return -1;
	}

	final static class ViewHolder
	{
		TextView tvLetter;
		TextView tvTitle;
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	public void update(List<City> cityListData)
	{
		mCityListData = null;
		mCityListData = cityListData;
		// Redraws every row against the list just set.
		notifyDataSetChanged();
	}
}
