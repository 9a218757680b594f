/*
 * Feeds a city picker list built from two hot-city string arrays and an XML resource of cities
 * with pinyin. It has two modes: an indexed tree and a prefix search. The constructor parses the
 * XML into citylist. treeCity then lays out a hot-city block and, for each city, a letter header
 * taken from the first pinyin character. computeLetterPositions records where each letter header
 * sits, so getPosition can scroll a sidebar index there. setCityList swaps list between the modes,
 * and status tells getView which mode it is drawing.
 */
package com.alvatix.util.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.houseparty.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private Context context;
	private ArrayList<HashMap<String, String>> list; // 当前显示的列表
	private ArrayList<HashMap<String, String>> citylist; // 保存解析过后的城市表
	/**
	 * Indexed like english: slot 0 is the hot-city block, 1 to 26 are A to Z, 27 is "#". Slots
	 * never seen stay 0.
	 */
	private int[] letterPositions = new int[28]; // 各字母标题在列表中的位置
	/**
	 * Reused by every getView call to test whether a row is a letter header.
	 */
	private Pattern pattern;
	private Matcher matcher;
	private String[] hotcity; // 热门城市
	private String[] hotcityid; // 热门城市id
	/**
	 * Counts rows walked by computeLetterPositions, so one row is position count - 1.
	 */
	private int count = 0; // 游动条目计数器
	
	// 列表标题
	private String[] english = { "", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	
	/**
	 * 0 draws the indexed tree, 1 draws search results.
	 */
	private int status = 0;

	/**
	 * Order matters: treeCity reads hotcity, hotcityid and citylist, and computeLetterPositions
	 * reads the list built by treeCity.
	 */
	public CityAdapter(Context context) {
		this.context = context;
		hotcity = context.getResources().getStringArray(R.array.hotcity); // 读取热门城市
		hotcityid = context.getResources().getStringArray(R.array.hotcityid); // 读取热门城市id
		inflate = LayoutInflater.from(context);
		citylist = getXml(); // 读取城市表
		list = treeCity(); // 树立结构
		computeLetterPositions(); // 计算字母位置
	}

	private int index = 1;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the disabled state and background set on a
		// header never carry over to a city row.
		convertView = inflate.inflate(R.layout.item_hotcity, null);
		TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);

		if (status == 0) { // 字母索引
			String city = list.get(position).get("cityname");
			// 热门城市标题
			if (position == 0) {
				tv_city.setText(city);
				tv_city.setBackgroundColor(context.getResources().getColor(
						R.color.bg_naibai));
				tv_city.setEnabled(false);
			}
			// A header row from treeCity has a single capital letter as its cityname, so it
			// matches. A real city name does not, and that row stays selectable.
			pattern = Pattern.compile("[A-Z]");
			matcher = pattern.matcher(city);
			tv_city.setText("" + city);
			if (matcher.matches()) { // 字母标题设置背景，不能选中
				tv_city.setBackgroundColor(context.getResources().getColor(
						R.color.bg_naibai));
				tv_city.setEnabled(false);
			}
		}

		// Search rows are plain citylist maps, so only the name is shown.
		if (status == 1) { // 搜索状态
			tv_city.setText("" + list.get(position).get("cityname"));
		}
		return convertView;
	}

	/**
	 * 获得城市表
	 */
	private ArrayList<HashMap<String, String>> getXml() {
		ArrayList<HashMap<String, String>> citylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		XmlResourceParser xml = context.getResources().getXml(R.xml.city_py);
		try {
			// Each record must appear as cityid, cityname, pinyin in that order. cityid creates
			// the map, and pinyin adds it to the result.
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG) {
					String name = xml.getName();
					if ("cityid".equals(name)) {
						map = new HashMap<String, String>();
						map.put("cityid", xml.nextText());
					}
					if ("cityname".equals(name)) {
						map.put("cityname", xml.nextText());
					}
					if ("pinyin".equals(name)) {
						map.put("pinyin", xml.nextText());
						citylist.add(map);
					}
				}
				// nextText leaves the parser on the end tag, so next() moves on to the following
				// event.
				xml.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse error the cities read so far are still returned.
			e.printStackTrace();
			System.out.println("异常：" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
		xml.close();
		return citylist;
	}

	/**
	 * 获得结构列表
	 */
	private ArrayList<HashMap<String, String>> treeCity() {
		String letter = "";
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;

		// Row 0 is the hot-city header with letter "0", and hot cities get letter "1". hotcityid
		// must be at least as long as hotcity.
		map = new HashMap<String, String>();
		map.put("letter", "0");
		map.put("cityname", "热门城市");
		map.put("cityid", "0");
		list.add(map);
		for (int i = 0; i < hotcity.length; i++) {
			map = new HashMap<String, String>();
			map.put("letter", "1");
			map.put("cityname", hotcity[i]);
			map.put("cityid", hotcityid[i]);
			list.add(map);
		}
		// Assumes citylist is grouped by first pinyin character. For first characters A, A, B the
		// rows are: header A, city, city, header B, city.
		for (int i = 0; i < citylist.size(); i++) {
			String pinyin = citylist.get(i).get("pinyin");
			if (letter.equals("" + pinyin.charAt(0))) {
				map = new HashMap<String, String>();
				map.put("letter", letter);
				map.put("cityname", citylist.get(i).get("cityname"));
				map.put("cityid", citylist.get(i).get("cityid"));
				list.add(map);
			} else {
				letter = "" + pinyin.charAt(0);
				map = new HashMap<String, String>();
				map.put("letter", letter);
				// A header row uses its letter as both name and id.
				map.put("cityname", letter);
				map.put("cityid", letter);
				list.add(map);

				map = new HashMap<String, String>();
				map.put("letter", letter);
				map.put("cityname", citylist.get(i).get("cityname"));
				map.put("cityid", citylist.get(i).get("cityid"));
				list.add(map);

			}
		}

		return list;
	}

	/**
	 * 设置城市
	 * 
	 * @param status
	 */
	public void setCityList(int status, String key) {
		this.status = status;
		// Any status other than 0 or 1 leaves the list empty.
		list.clear();

		if (status == 0) {
			// list is replaced, not refilled, so letterPositions keeps the positions from the
			// constructor.
			list = treeCity();
		}
		if (status == 1) {
			int length = key.length();
			for (int i = 0; i < citylist.size(); i++) {
				HashMap<String, String> map = citylist.get(i);
				String cityname = map.get("cityname");
				// Case-sensitive prefix match on the city name. Matching rows are the citylist
				// maps themselves.
				if (cityname.startsWith(key)) {
					list.add(map);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 获得对应目录在列表中的位置
	 * 
	 * @param position
	 * @return
	 */
	public int getPosition(int position) {
		// position is an index into english, 0 to 27. No city starts with "#", so 27 gives 0.
		return letterPositions[position];
	}

	/**
	 * 获得每个字母对应条目的位置
	 */
	private void computeLetterPositions() {
		// Runs once from the constructor on the tree list. count - 1 equals i, the row index.
		// Example: with two hot cities, rows 0 to 2 are the hot block, the first header A is row
		// 3, and letterPositions[1] becomes 3. Letters "0" and "1" match no english entry, so the
		// hot rows set nothing.
		String lastLetter = "";
		for (int i = 0; i < list.size(); i++) {
			String rowLetter = list.get(i).get("letter");
			count++;
			for (int j = 0; j < english.length; j++) {
				if (rowLetter.equals(english[j])) {
					// Only the first row of each letter run sets a position, and that row is the
					// header.
					if (!rowLetter.equals(lastLetter)) {
						letterPositions[j] = count - 1;
						lastLetter = rowLetter;
					}
					break;
				}
			}
		}
	}
}
