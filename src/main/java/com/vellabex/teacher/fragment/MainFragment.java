/*
 * Home page with an image carousel that advances by itself and has one dot indicator per image. It
 * also has a dropdown menu, a search button, four round buttons and a fixed list of names sized to
 * show every row. setAllCarousel adds one page and one dot for each image address, then starts a
 * background thread. Every 2 seconds that thread advances mCurrentIndex and posts it to mHandler,
 * which moves the pager on the main thread. onPageSelected writes the same index back on swipes
 * and recolors the dots, so the timer and the user share mCurrentIndex. onDestroy clears
 * isStartCarousel so the timer loop stops at its next check.
 */
package com.vellabex.teacher.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.custom.XPopupWindow;
import com.vellabex.teacher.custom.XViewPager;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.view.OrderInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{

	/**
	 * Starts empty so initCirclePoint can grow it with Arrays.copyOf; dot i belongs to carousel
	 * page i.
	 */
	private ImageView[]			imageViews = new ImageView[0];	                        // 小白点
	/**
	 * Only holds the dot created most recently in initCirclePoint.
	 */
	private ImageView			imageView;
	private LinearLayout		linearViewGroup;
	/* 轮播图片组件 */
	private XViewPager				mViewPager;
	private ViewPagerAdapter			mAdapter;
	/* 轮播控制开关 */
	private boolean					isStartCarousel = true;
	/* 当前页面索引参数 */
	private int						mCurrentIndex = 0;

	/**
	 * Bound to the main looper so the timer thread's message changes the pager on the UI thread;
	 * msg.what carries the target page index.
	 */
	private Handler				mHandler = new Handler(Looper.getMainLooper())
										{
											@Override
											public void handleMessage(Message msg)
											{
												mViewPager.setCurrentItem(msg.what, false);
											}
										};
	private ImageView			mImageView;
	private XPopupWindow		mXPopupWindow;
	private ListView			mlsitView;
	private ListViewAdapter		mListViewAdapter;
	private CircleImageView[]		mButtons;
	private Button				btnSearch;

	@Override
	public View initContentView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.fragment_main, null);
	}

	@Override
	public void initViews(View view)
	{
		// Slot order follows button1 to button4, and onClick identifies taps by comparing against
		// these slots.
		mButtons = new CircleImageView[4];
		mButtons[0] = (CircleImageView) view.findViewById(R.id.button1);
		mButtons[1] = (CircleImageView) view.findViewById(R.id.button2);
		mButtons[2] = (CircleImageView) view.findViewById(R.id.button3);
		mButtons[3] = (CircleImageView) view.findViewById(R.id.button4);
		mViewPager = (XViewPager) view.findViewById(R.id.viewPager1);
		mImageView = (ImageView) view.findViewById(R.id.imageView0);
		mXPopupWindow = new XPopupWindow(mContext, R.layout.main_menu_item);
		mlsitView = (ListView) view.findViewById(R.id.mlistview1);
		btnSearch = (Button) view.findViewById(R.id.btn_Search);
		linearViewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
	}

	/**
	 * Creates one dot per carousel entry. The first dot is drawn selected. Dots are appended to
	 * the layout and to imageViews, so a second call adds to the existing ones, as the pages do.
	 */
	private void initCirclePoint(List<String> carousels)
	{
		// With 3 dots already present and 2 new addresses, the array grows to 5 and the loop
		// creates dots 3 and 4 only.
		int first = imageViews.length;
		imageViews = Arrays.copyOf(imageViews, first + carousels.size());
		for (int i = first; i < imageViews.length; i++)
		{
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			// 设置每个小圆点距离左边的间距
			layoutParams.setMargins(10, 0, 10, 0);
			// 设置圆点的大小
			imageView.setLayoutParams(layoutParams);
			// 将所有的圆点添加进数组,以便于后面比较使用
			imageViews[i] = imageView;
			// Only array index 0 gets the selected look, so dots added by a later call all start
			// unselected.
			if (i == 0)
			{
				// 默认选中第一页
				imageViews[i].setBackgroundResource(R.drawable.radio);
			}
			else
			{
				// 非选中下的样式
				imageViews[i].setBackgroundResource(R.drawable.radio_sel);
			}
			// 添加到布局文件
			linearViewGroup.addView(imageViews[i]);
		}
	}

	@Override
	public void initLists()
	{
		btnSearch.setOnClickListener(this);
		mButtons[0].setOnClickListener(this);
		mButtons[1].setOnClickListener(this);
		mButtons[2].setOnClickListener(this);
		mButtons[3].setOnClickListener(this);
		mImageView.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initDatas()
	{
		// The adapter must exist before setAllCarousel runs, since that method adds pages to it.
		mAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mXPopupWindow.addFunction("功能一");
		mXPopupWindow.addFunction("功能二");
		mXPopupWindow.addFunction("功能三");
		mXPopupWindow.addFunction("功能四");
		List<String> names = new ArrayList<String>();
		names.add("张飞");
		names.add("艾玛");
		names.add("王武");
		names.add("刘备");
		names.add("嘈杂");
		names.add("李冰");
		names.add("重大");
		names.add("虎丘");
		names.add("吕布");
		names.add("唐邓丽");
		names.add("杨光");
		mListViewAdapter = new ListViewAdapter(names);
		mlsitView.setAdapter(mListViewAdapter);
		// Must follow setAdapter, because the height is measured through the list's adapter.
		setListViewHeightBasedOnChildren(mlsitView);
	}

	@Override
	public void onClick(View v)
	{
		if (v == btnSearch)
		{
			startActivityNotFinish(OrderInfoActivity.class);
		}
		else if (v == mImageView)
		{
			// Each tap on the image toggles the popup, anchored below that image.
			if (mXPopupWindow.isShowing())
			{
				mXPopupWindow.dismiss();
			}
			else
			{
				mXPopupWindow.showAsDropDown(mImageView);
			}
		}
		else if (v == mButtons[0])
		{
			toToast("建设中");
		}
		else if (v == mButtons[1])
		{
			toToast("建设中");
		}
		else if (v == mButtons[3])
		{
			toToast("建设中");
		}
	}

	/**
	 * Each address becomes a full-size ImageView loaded by ImageLoadHelder and appended after any
	 * existing pages. A single notifyDataSetChanged after the loop lets the pager see the new
	 * count.
	 */
	public void setAllCarousel(List<String> carousels)
	{
		initCirclePoint(carousels);
		for (int index = 0; index < carousels.size(); index++)
		{
			final ImageView pageImage = new ImageView(mContext);
			pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadHelder.getInstance(mContext).load(pageImage, carousels.get(index));
			mAdapter.addCarousel(pageImage);
		}
		mAdapter.notifyDataSetChanged();

		// The timer thread starts only when there is at least one page, since it needs a page to
		// cycle through.
		if (mAdapter.getCount() > 0)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						// Any exception, such as an interrupt during sleep, is printed and ends
						// the loop for good.
						while (isStartCarousel)
						{
							Thread.sleep(2000);
							mCurrentIndex++;
							// Wraps at the last page: with 3 pages the index goes 0, 1, 2, 0.
							if (mCurrentIndex > mAdapter.getCount() - 1)
								mCurrentIndex = 0;
							Message.obtain(mHandler, mCurrentIndex).sendToTarget();
						}

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int curIndex)
	{
		// Keeps the timer in step with a manual swipe, so the next automatic move continues from
		// the page the user chose.
		mCurrentIndex = curIndex;
		// The selected dot gets radio and every other dot gets radio_sel; curIndex must be below
		// imageViews.length.
		for (int index = 0; index < imageViews.length; index++)
		{
			// 当前位置被选中后的样式
			imageViews[curIndex].setBackgroundResource(R.drawable.radio);
			// 如果索引和选中item的位置索引一致则不设置背景色，否则设置背景色
			if (curIndex != index)
			{
				imageViews[index].setBackgroundResource(R.drawable.radio_sel);
			}
		}
	}

	private class ViewPagerAdapter extends PagerAdapter
	{
		public ViewPagerAdapter()
		{
		}

		/**
		 * Pages in carousel order; a pager position is an index into this list.
		 */
		public ArrayList<View>	mViews			= new ArrayList<View>();

		public void addCarousel(ImageView imageView)
		{
			mViews.add(imageView);
		}

		@Override
		public int getCount()
		{
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Pages are the views themselves, as instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			ViewPager viewpager = (ViewPager) container;
			// The view is detached from the pager but stays in mViews, so instantiateItem can
			// attach it again.
			viewpager.removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ViewPager viewpager = (ViewPager) container;
			viewpager.addView(mViews.get(position));
			return mViews.get(position);
		}
	}

	@Override
	public void onDestroy()
	{
		// The flag is cleared before super.onDestroy; the thread sees it after its current sleep
		// and exits its loop.
		isStartCarousel = false;
		super.onDestroy();
	}

	private class ListViewAdapter extends BaseAdapter
	{
		private List<String>	names;

		public ListViewAdapter(List<String> names)
		{
			this.names = names;
		}

		@Override
		public int getCount()
		{
			return names.size();
		}

		@Override
		public Object getItem(int position)
		{
			return names.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				mHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.main_listview_item, null);
				mHolder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
				mHolder.tvName = (TextView) convertView.findViewById(R.id.tvTecherName);
				convertView.setTag(mHolder);
			}
			else
			{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.tvName.setText(names.get(position));
			// The label uses the zero-based position, so the first row reads "第0期".
			mHolder.tvNumber.setText("第" + position + "期");
			return convertView;

		}

		class ViewHolder
		{
			public TextView	tvName;
			public TextView	tvNumber;
		}

		private ViewHolder	mHolder;
	}

	/**
	 * Measures every row with a fresh view and unspecified size specs, then sets the list's
	 * height. That height is the sum of row heights, plus one divider between each pair of rows,
	 * plus 90 pixels. For example, 11 rows of 60 px with 2 px dividers give 660 + 20 + 90 = 770.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the list keeps its current height.
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		{
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) + 90;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
