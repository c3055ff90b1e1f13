/*
 * Shows a fixed six-row menu and opens SingleFragmentActivity with a title picked by the tapped
 * row. onAttach stores the context and activity, which the adapter's inflater and IntentActivity
 * later use, so both depend on the fragment being attached first. The click handler indexes a
 * title array by row position and swaps its first entry based on a stored preference, then passes
 * the title as a "title" extra.
 */
package com.raldevio.etips.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldevio.etips.R;
import com.raldevio.etips.util.SharePerferenceUtil;

public class MainListFragment extends Fragment implements MainView
{

	/**
	 * Set in onAttach; the listAdapter constructor reads it, so the adapter must be created after
	 * attach.
	 */
	private Context context;
	private FragmentActivity activity;


	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
		activity = getActivity();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mainlist, null);
		ListView listView = (ListView) view.findViewById(R.id.mainlist);
		listAdapter adapter = new listAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String[] title = {"绩点计算器", "查空教室", "图书馆检索", "失物招领", "袂卓工作室", "分享"};
				// Reads the Login/Session preference; only when it equals the literal "默认值" does
				// row 0 open with the alternate title.
				if (TextUtils.equals(SharePerferenceUtil.getInstance(context).getString("Login", "Session"), "默认值"))
					title[0] = "登陆-绩点";
				// Position indexes the array directly, which stays in range because getCount
				// returns 6, the array's length.
				IntentActivity(SingleFragmentActivity.class, title[position]);
			}
		});

		return view;
	}

	@Override
	public void showDialog()
	{

	}

	@Override
	public void IntentActivity(Class<?> cls, String title)
	{
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);

		// Overrides the default transition with the fade-in anim for the entering screen and the
		// fab-in anim for the exiting one.
		activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.design_fab_in);

	}


	/**
	 * Caches the row's TextView in the view tag so recycled rows skip findViewById.
	 */
	class viewholder
	{
		TextView textView;
	}

	class listAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater = null;

		public listAdapter()
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Must match the six-entry title array in the click handler and the branches in
			// getView.
			return 6;
		}

		@Override
		public Object getItem(int i)
		{
			// No backing data; the position itself, boxed as an Integer, is the item.
			return i;
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup)
		{
			MainListFragment.viewholder viewholder;

			// Only new rows are inflated and tagged; recycled rows reuse the holder from their
			// tag.
			if (convertView == null)
			{
				viewholder = new MainListFragment.viewholder();
				convertView = mInflater.inflate(R.layout.mainlistitem, null);
				viewholder.textView = (TextView) convertView.findViewById(R.id.item);
				convertView.setTag(viewholder);
			} else
			{
				viewholder = (MainListFragment.viewholder) convertView.getTag();
			}
			// Labels are chosen by position; any position above 4 falls to the last label.
			if (i == 0)
			{
				viewholder.textView.setText("绩点计算器");
			} else if (i == 1)
			{
				viewholder.textView.setText("空教室");
			} else if (i == 2)
			{
				viewholder.textView.setText("图书馆");
			} else if (i == 3)
			{
				viewholder.textView.setText("失物招领");
			} else if (i == 4)
			{
				viewholder.textView.setText("关于我们");
			} else
			{
				viewholder.textView.setText("分享");
			}
			return convertView;
		}
	}


}
