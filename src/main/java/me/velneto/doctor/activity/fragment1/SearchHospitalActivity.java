/*
 * Lets the user pick a hospital and hands its id and name back to the calling screen as the
 * activity result. onCreate builds the list, the search box and a three-column drop-down menu,
 * parses area JSON into province, city and district lookup maps, and then starts a location
 * request. The first hospital query is sent only from onReceiveLocation, once a province (or the
 * nationwide fallback) and coordinates are known. Each query in loadHospitals is built from shared
 * fields: provinceName, cityName, hospitalType, orderBy, the search text, the coordinates and
 * pageIndex. SearchHospitalListCallback receives the reply, and refreshAdapter redraws the list
 * over the shared hospitals array.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenletec.dropdownmenulibrary.DropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.HospitalAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.DataModel;
import me.velneto.doctor.bean.HospitalSearchInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.Logger;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.wheel.model.CityModel;
import me.velneto.doctor.widget.wheel.model.DistrictModel;
import me.velneto.doctor.widget.wheel.model.ProvinceModel;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 寻医问药
 */
public class SearchHospitalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,BDLocationListener,XListView.OnXListViewListener {

	XListView listView;
	
	EditText searchEdit;
	
	private DropDownMenu dropDownMenu;
	
	private ImageView backView;
	private ImageView searchButton;
	
	private LocationClient locationClient;
	private HospitalAdapter adapter;
	private Dialog loadingDialog;

	private View rootView;

	/**
	 * Item arrays for the second and third menu columns, read from resources in loadInitialData
	 * before initMenuItems uses them.
	 */
	String[] pxOptions;
	String[] classOptions;
	
	/**
	 * Filled only by parseAreaData: province name to its city names, city name to its district
	 * names, and names to codes.
	 */
	protected Map<String,String[]> provinceToCities = new HashMap<String,String[]>();
	protected Map<String,String[]> cityToDistricts = new HashMap<String,String[]>();
	protected Map<String,String> districtCodes = new HashMap<String,String>();
	protected Map<String,String> cityCodes = new HashMap<String,String>();
	protected Map<String,String> provinceCodes = new HashMap<String,String>();
	
	/**
	 * Both start as the first parsed entries, nationwideLabel and allLabel; loadHospitals leaves
	 * out a filter whenever its value equals the matching label.
	 */
	protected String provinceName;
	protected String cityName;
	protected String districtName = "";
	protected String districtCode = "";
	protected String cityCode = "";
	protected String provinceCode = "";
	
	private String allLabel = "全部";
	private String nationwideLabel = "全国";
	protected String[] provinceNames;
	String hospitalType;
	String[] menuTitles;
	/**
	 * Single-entry item array for the first menu column; the area data is passed separately
	 * through setMenuData.
	 */
	String[] defaultOptions = {"s"};
	private  android.os.Handler handler = new android.os.Handler();
	ArrayList<HospitalSearchInfo> hospitals;
	/**
	 * Set from each location fix; -1 marks that no province was found, which makes loadHospitals
	 * leave out both coordinates.
	 */
	double latitude; // 纬度
	double longitude; // 经度
	/**
	 * Starts at 1 and is sent as orderby only while it is above 0.
	 */
	int orderBy = 1;
	/**
	 * Index of the next page to request; loadHospitals posts the current value and then increments
	 * it.
	 */
	int pageIndex = 0;
	/**
	 * True when the last request was for a page after the first, that is when pageIndex is above 1
	 * after the increment.
	 */
	boolean hasMore;
	private final int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_appointment_search, null);
		setContentView(rootView);
		initViews();
		// Must run after initViews, because loadInitialData uses dropDownMenu and loadingDialog,
		// which initViews creates.
		loadInitialData();
	}

	private void initViews() {
		loadingDialog = ViewUtils.createLoadingDialog(this);
		initDropDownMenu();
		listView = getView(R.id.lv_list);
		listView.setPullLoadEnable(true);
		// Only load-more is enabled; onRefresh is empty, so pull-to-refresh would do nothing.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFooterDividersEnabled(false);
		backView = getView(R.id.title_back);
		searchButton = getView(R.id.aas_iv_search);
		searchEdit = getView(R.id.aas_et_text);
		bindListeners();
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchHospitalEditorActionListener(this));
	}
	
	private void initDropDownMenu() {
		dropDownMenu = getView(R.id.search_menu);
		// Three columns, matching the three item arrays that initMenuItems supplies.
		dropDownMenu.setmMenuCount(3);
		dropDownMenu.setmShowCount(6);
		dropDownMenu.setIsCustom(true);
		dropDownMenu.setShowCheck(true);
		dropDownMenu.setmMenuTitleTextSize(14);
		dropDownMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));
		dropDownMenu.setmMenuListTextSize(16);
		dropDownMenu.setmMenuListTextColor(Color.BLACK);
		dropDownMenu.setmMenuBackColor(getResources().getColor(R.color.mwhite));
		dropDownMenu.setmMenuPressedBackColor(Color.parseColor("#f1f3f1"));
		dropDownMenu.setmMenuPressedTitleTextColor(Color.parseColor("#67c0ea"));
		dropDownMenu.setmCheckIcon(R.drawable.ico_make);
		dropDownMenu.setmUpArrow(R.drawable.arrow_up);
		dropDownMenu.setmDownArrow(R.drawable.arrow_down);
		menuTitles = getResources().getStringArray(R.array.searchhospitaltitle);
		dropDownMenu.setDefaultMenuTitle(menuTitles);
		dropDownMenu.setShowDivider(false);
		dropDownMenu.setmMenuListBackColor(Color.parseColor("#f1f3f1"));
		dropDownMenu.setmMenuListSelectorRes(R.color.white);
		dropDownMenu.setmArrowMarginTitle(10);
		dropDownMenu.setMenuSelectedListener(new HospitalColumnSelectListener(this));
		dropDownMenu.setmOnAreaSelectedListener(new HospitalRegionSelectListener(this));
	}
	
	private void loadInitialData() {
		
		hospitals = new ArrayList<HospitalSearchInfo>();
		pxOptions = getResources().getStringArray(R.array.hospital_px);
		classOptions = getResources().getStringArray(R.array.hospital_class);
		
		// Area data must be parsed first: parsing fills provinceNames and provinceToCities, which
		// setMenuData below needs, and sets the initial province and city names.
		String jsonData = DataModel.getInstance().initJsonAreaData();
		parseAreaData(jsonData);
		initMenuItems();
		dropDownMenu.setMenuData(provinceNames, provinceToCities);
		// The dialog stays up while location runs; the first query passes it to HttpHelper, and
		// loadHospitals dismisses it itself when there is no network.
		loadingDialog.show();
		startLocation();
	}

	private void initMenuItems() {
		
		List<String[]> menuItems = new ArrayList<String[]>();
		menuItems.add(defaultOptions);
		menuItems.add(pxOptions);
		menuItems.add(classOptions);
		dropDownMenu.setmMenuItems(menuItems);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent();
		// Subtract one because the XListView puts its header row at position 0.
		HospitalSearchInfo info = hospitals.get(position - 1);
		intent.putExtra("HospitalId",""+ info.getId());
		intent.putExtra("HospitalName", info.getName());
		// Returns the choice to the caller through the result intent; HospitalId is sent as a
		// string.
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	private void startLocation() {
		locationClient = new LocationClient(this.getApplicationContext());
		
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Battery-saving mode, gcj02 coordinates and a 10000 ms scan span; address lookup is
        // turned on so the fix carries the province, city and district.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("gcj02");
        option.setScanSpan(10000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        // Asks for a fix right away instead of waiting for the first scan period.
        locationClient.requestLocation();
	}
	
	
	/**自己判断当前位置是不是全国的 
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		Address addr = location.getAddress();
		String province = location.getProvince();
		String city = location.getCity();
		String district = location.getDistrict();
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		Logger.logErrorTagged("address", addr + "---" + province + "---" + city + "---" + district+"---"+latitude+"---"+longitude);
		// The client is stopped after the first fix, so the periodic scan never delivers a second
		// update.
		locationClient.stop();
		// Skips the query when the activity is already closing, for example after a back press
		// during location.
		if(!isFinishing()){
			
				if(!TextUtils.isEmpty(province))
				{
					provinceName = province;
				}else{
					provinceName = nationwideLabel;
					// With no province the query falls back to nationwide: provinceName equals
					// nationwideLabel, so no provincename is sent, and a latitude of -1 fails the
					// latitude >= 0 test in loadHospitals.
					latitude = -1;  //当前 没有所在城市的信息 取全国的信息
					longitude = -1;
				}
			loadHospitals(latitude, longitude);
		}
	 }

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {
		// Requests the next page with the stored coordinates, then schedules
		// SearchHospitalRefreshTask two seconds later on the main-thread handler; finishLoad is
		// what stops the list's header and footer indicators.
		loadHospitals(latitude, longitude);
		handler.postDelayed(new SearchHospitalRefreshTask(this), 2000);
	}
	
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.aas_iv_search:
			// A new search restarts paging at page 0 with the current text and filters.
			pageIndex = 0;
			loadHospitals(latitude, longitude);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the POST parameters from the current filter fields and sends one page request, adding
	 * only filters that are non-empty and differ from their "all" labels. Without a network it
	 * dismisses the dialog and shows the empty view instead of sending.
	 */
	final void loadHospitals(double latitude, double longitude) {
		if (!Utils.isNetworkAvailable()) {
			loadingDialog.dismiss();
			Utils.setEmptyView(this,listView,0);
		} else {
			// Appending an empty string turns the Editable into a String.
			String key = searchEdit.getText() + "";
			HashMap<String, String> map = new HashMap<String,String>();
			// TextUtils.equals accepts null, and a null name does not equal the label, so a null
			// provinceName or cityName is put in with a null value rather than skipped.
			if(!TextUtils.equals(provinceName, nationwideLabel)){
				map.put("provincename", provinceName);
			}
			if(!TextUtils.equals(cityName, allLabel)){
				map.put("cityname", cityName);
			}
			if(!TextUtils.isEmpty(hospitalType) && !hospitalType.equals(allLabel)){
				map.put("hospitaltype", hospitalType);
			}
			if(!TextUtils.isEmpty(key)){
				map.put("hospitalname", key);
			}
			// Any latitude below zero, including the -1 set when no province was found, leaves
			// both coordinates out.
			if(latitude >= 0){
				map.put("latitude", latitude + "");
				map.put("longitude", longitude + "");
			}
			if(orderBy > 0){
				map.put("orderby", orderBy + "");
			}
			
			// Post-increment: with pageIndex 0 the request sends Index 0 and pageIndex becomes 1,
			// so hasMore is false; the next call sends 1, leaves pageIndex at 2 and sets hasMore
			// true.
			map.put("Index", pageIndex++ + "");
			map.put("count", "" + pageSize);
			hasMore = pageIndex > 1 ? true : false;
			String url = "http://api.clinic.example:8081/V2/User/GetHospitalApi.aspx/GetHospitalWithGPS";
			// The loading dialog is handed over with the request, and the reply goes to the
			// SearchHospitalListCallback returned by createCallback.
			HttpHelper.sendPostWithDialog(url, map, createCallback(), loadingDialog);
		}
	}
	
	private TextCallback createCallback(){
		return new SearchHospitalListCallback(this);
	}
	
	/**
	 * Creates the adapter on the first call and only notifies it on later calls, so it keeps the
	 * list object that hospitals held at that first call; hospitals must be changed in place, not
	 * reassigned.
	 */
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new HospitalAdapter(this,hospitals);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Turns the area JSON into the menu arrays and lookup maps after inserting "all" entries: a
	 * nationwideLabel province first, an allLabel city at the head of every other province, and an
	 * allLabel district at the head of each city except each province's first.
	 */
	private void parseAreaData(String json){
		try {
			List<ProvinceModel> proviceModelList = JsonHelper.parseJsonList(json, ProvinceModel.class);
			List<DistrictModel> dis = new ArrayList<DistrictModel>();
			// The nationwide entry holds one allLabel city whose only district is allLabel with
			// code "1"; the same dis list is reused by every inserted allLabel city.
			dis.add(0, new DistrictModel(allLabel, "1"));
			List<CityModel> list = new ArrayList<CityModel>();
			list.add(0, new CityModel(allLabel, dis));
			proviceModelList.add(0, new ProvinceModel(nationwideLabel, list));
			if(proviceModelList==null || proviceModelList.isEmpty())
				return;
			// The initial selection is the inserted nationwide entry: provinceName is
			// nationwideLabel, cityName and districtName are allLabel, and districtCode is "1".
			// The first query therefore carries no area filter.
			provinceName = proviceModelList.get(0).getName();
			provinceCode = proviceModelList.get(0).getCode();
			List<CityModel> citys = proviceModelList.get(0).getChildren();
			if(citys != null && !citys.isEmpty()){
				cityName = citys.get(0).getName();
				cityCode = citys.get(0).getCode();
				List<DistrictModel> districtModels = citys.get(0).getChildren();
				districtName = districtModels.get(0).getName();
				districtCode = districtModels.get(0).getCode();
			}
			provinceNames = new String[proviceModelList.size()];
			for(int i=0;i<proviceModelList.size();i++){
				ProvinceModel provinceModel = proviceModelList.get(i); 
				provinceNames[i] = provinceModel.getName();
				provinceCodes.put(provinceModel.getName(), provinceModel.getCode());
				List<CityModel> cityModels = provinceModel.getChildren();
				// Index 0 is skipped because the nationwide province already starts with its
				// allLabel city.
				if(i != 0)cityModels.add(0, new CityModel(allLabel, dis));
				String[] cityNames = new String[cityModels.size()];
				
				for(int j = 0;j< cityModels.size(); j++){
					CityModel cityModel = cityModels.get(j);
					cityNames[j] = cityModel.getName();
					cityCodes.put(cityModel.getName(), cityModel.getCode());
					List<DistrictModel> districts = cityModel.getChildren();
					// Skipped at j 0, which is the inserted allLabel city sharing dis; every other
					// city gets an allLabel district with code "0".
					if(j != 0) districts.add(0, new DistrictModel(allLabel, "0"));
					String[] disNames = new String[districts.size()];
					DistrictModel[] dismodels = new DistrictModel[districts.size()];
					for(int k = 0;k < districts.size() ;k++){
						DistrictModel model = districts.get(k); 
						DistrictModel districtModel = new DistrictModel(model.getName(),model.getCode());
						// District codes are keyed by city name followed by district name, so the
						// same district name under two different cities keeps two entries.
						districtCodes.put(cityModel.getName() + model.getName(), model.getCode());
						dismodels[k] = districtModel;
						disNames[k] = districtModel.getName();
					}
					// Keyed by city name alone, so a later city with the same name, such as each
					// province's allLabel city, replaces the earlier entry.
					cityToDistricts.put(cityNames[j], disNames);
				}
				provinceToCities.put(provinceModel.getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
