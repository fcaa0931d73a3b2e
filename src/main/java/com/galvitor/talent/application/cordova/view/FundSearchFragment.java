/*
 * Shows a list of funds that starts with the code and name pairs from string resources and is
 * replaced by the results of a keyword search run off the main thread. Tapping search disables the
 * button and starts a SearchTask, which sends a GET to the search URL with the encoded keyword and
 * fills a FundSearchResult. Back on the main thread it either swaps the adapter's items or shows a
 * no-data toast, then re-enables the button. Separate listener classes in the same package handle
 * clicks, reaching into the package-visible adapter, searchInput and searchButton fields.
 */
package com.galvitor.talent.application.cordova.view;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitor.talent.base.util.json.JsonField;
import com.galvitor.talent.calc.cordova.entity.CordovaCalcElement;
import com.galvitor.talent.common.activity.slide.BaseSlideFragment;
import com.galvitor.talent.common.net.request.HttpRequest;
import com.galvitor.talent.common.net.response.BaseResponse;
import com.sf.calculator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FundSearchFragment extends BaseSlideFragment {
	
	private ListView listView;
	EditText searchInput;
	Button searchButton;
	
	/**
	 * Calculator element that a picked fund is written into; it stays null until setElement is
	 * called, and ItemClickListener hands it to the activity as is.
	 */
	private CordovaCalcElement element;
	
	/**
	 * Base search endpoint; SearchTask appends ?keyword= followed by the URI-encoded input.
	 */
	static final String SEARCH_URL = "http://api.example/Calc/fund/search";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cordova_calc_search_fragment, null);
		listView = (ListView)v.findViewById(R.id.cordova_calc_search_list_view);
		searchInput = (EditText)v.findViewById(R.id.cordova_calc_search_content);
		searchButton = (Button)v.findViewById(R.id.cordova_calc_search_calc_button);
		searchButton.setOnClickListener(new SearchClickListener(this));
		// Assigned before the item click listener is installed, since ItemClickListener reads this
		// field; the starting list comes from resources, not the network.
		adapter = new FundAdapter(getActivity(), R.layout.cordova_calc_serach_list_item, this.loadFunds());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		return v;
	}

	/**
	 * Builds the default list by pairing each entry of fund_codes with the fund_name entry at the
	 * same position.
	 */
	private ArrayList<FundItem> loadFunds() {
		String [] codes = getResources().getStringArray(R.array.fund_codes);
		String [] names = getResources().getStringArray(R.array.fund_name);
		ArrayList<FundItem> list = new ArrayList<FundItem>();
		for (String code: codes) {
			FundItem item = new FundItem();
			item.setCode(code);
			// Arrays.binarySearch returns the code's own index only when fund_codes is sorted
			// ascending; with codes {"A","B"} and names {"x","y"}, code "B" finds index 1 and
			// takes name "y".
			item.setName(names[Arrays.binarySearch(codes, code)]);
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Shared with ItemClickListener, which reads rows from it; SearchTask changes its items, not
	 * the instance.
	 */
	FundAdapter adapter;
	
	/**
	 * Fund adapter
	 */
	public class FundAdapter extends BaseAdapter {

		private Context context;
		private List<FundItem> items;
		private int layoutId;
		
		/**
		 * Constructor.
		 */
		public FundAdapter(Context context, int layoutId,
				List<FundItem> items) {
			super();
			this.context = context;
			this.layoutId = layoutId;
			this.items = items;
		}
		
		/**
		 * Replaces the backing list without notifying the view; callers must call
		 * notifyDataSetChanged afterwards, as SearchTask does.
		 */
		public void setItems(List<FundItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they shift whenever a search replaces the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
			final TextView symbol = (TextView)v.findViewById(R.id.fund_symbol);
			final TextView name = (TextView)v.findViewById(R.id.fund_name);
			final FundItem item = (FundItem)this.getItem(position);
			symbol.setText(item.getCode());
			name.setText(item.getName());
			return v;
		}
		
	}
	
	/**
	 * Fund item.
	 */
	public static class FundItem {
		@JsonField(type = String.class)
		private String code;
		
		@JsonField(type = String.class)
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Parsed search response; onPostExecute uses funds only when count is above zero.
	 */
	public static class FundSearchResult extends BaseResponse {
		
		@JsonField(type = int.class)
		private int count;
		
		/**
		 * The annotation names the element type, FundItem, rather than the list type.
		 */
		@JsonField(type = FundItem.class)
		private ArrayList<FundItem> funds;
		
		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setFunds(ArrayList<FundItem> funds) {
			this.funds = funds;
		}
		
		public ArrayList<FundItem> getFunds() {
			return this.funds;
		}

	}
	
	/**
	 * Search task.
	 */
	public class SearchTask extends AsyncTask<Void, Void, Object> {
		
		/**
		 * Both are fixed at construction; each search builds a new task because an AsyncTask can
		 * run only once.
		 */
		private String url;
		private String keyword;

		public SearchTask(String url, String keyword) {
			this.url = url;
			this.keyword = keyword;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Encoding keeps spaces and symbols intact in the query, e.g. "a b" is sent as
			// "a%20b".
			HttpRequest req = new HttpRequest(url + "?keyword=" + Uri.encode(keyword), "GET", null);
			req.setDataType("JSON");
			FundSearchResult result = new FundSearchResult();
			// execute fills result in place on this background thread; a failed result is turned
			// into null so onPostExecute shows the no-data tip.
			req.execute(result);
			if (result.isSuccess()) {
				return result;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A fragment that has left its activity has no screen to show the result on.
			if (!isAdded()) {
				return;
			}
			// A null result from a failed request and a zero count both fall through to the toast,
			// and the list keeps its previous items.
			if ((result instanceof FundSearchResult) && (((FundSearchResult)result).getCount() > 0)) {
				FundSearchFragment.this.adapter.setItems(((FundSearchResult)result).getFunds());
				FundSearchFragment.this.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(FundSearchFragment.this.getActivity(), getString(R.string.fund_no_data_tip), Toast.LENGTH_LONG).show();
			}
			// Re-enabled on both branches, ending the lock that SearchClickListener set before
			// starting the task.
			FundSearchFragment.this.searchButton.setEnabled(true);
		}
	}

	/**
	 * Save instance state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public CordovaCalcElement getElement() {
		return element;
	}

	/**
	 * Must be set before a fund is picked, since ItemClickListener passes this element to the
	 * activity.
	 */
	public void setElement(CordovaCalcElement element) {
		this.element = element;
	}
}
