/*
 * Lets the user pick a place on a map and hands it back to the calling screen. Once location
 * permission is held, the presenter starts a fix; the fix places a marker, asks the server whether
 * the city is open and loads nearby places by reverse geocoding. Panning the map reloads nearby
 * places for the new centre, while the search view (status 1) runs paged keyword searches in the
 * current city, and picking a result returns to the map view (status 0). The fields isChoose,
 * hasOpen, city and the two page counters are shared by these callbacks, and complete returns
 * locationInfo, cityId and city only while hasOpen is true.
 */
package com.seltalix.android.baidumap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seltalix.android.R;
import com.seltalix.android.common.TDatas;
import com.seltalix.android.common.utils.LogUtils;
import com.seltalix.android.common.widget.NewItemDecoration;
import com.seltalix.android.common.widget.xrecycleview.XRecyclerView;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.bureau.bean.CityInfo;
import com.seltalix.android.ui.bureau.controls.BureauControler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the click and text listener and the city callback, so every UI
 * event and async result lands in this one object's fields.
 */
public class BaiduMapActivity extends BaseActivity implements BaiduContacts.BaiduView,
        View.OnClickListener,TextWatcher,BureauControler.CityCallBack {

    MapView mapView;
    BaiduMap map;
    XRecyclerView nearByRecycler;
    XRecyclerView searchRecycler;
    LocationClient client;
    BaiduContacts.BaiduPresenter presenter;
    private LatLng latLng;
    ImageView clear, back;
    EditText edtSearch;
    ImageView btnSearch;
    LinearLayout mapLayout, topRightLayout;
    private TextView tvComplete;
    LinearLayout topSearchLayout;
    BaiDuAdapter adapter,searchAdapter;
    /**
     * Nearby places; adapter holds this same list object, so it is changed in place and then
     * notified.
     */
    List<PoiInfo> list = new ArrayList<>();
    /**
     * 0 shows the map with the nearby list, 1 shows the search box and results; back and
     * switchStatus read it.
     */
    private int status = 0;
    Marker marker;
    /**
     * Search results, shared by reference with searchAdapter like list is with adapter.
     */
    List<PoiInfo> searchList = new ArrayList<>();
    /**
     * Default until a fix or a reverse geocode supplies a city; used for keyword searches and
     * returned on complete.
     */
    private String city = "北京";
    /**
     * Set when the code itself moves the map to a tapped place, so the next
     * onMapStatusChangeFinish skips one reload and clears the flag.
     */
    private boolean isChoose = false;
    private String cityId;
    /**
     * Place returned on complete: the first nearby result by default, or the item the user tapped.
     */
    private PoiInfo locationInfo;
    private String searchStr;
    /**
     * Next search page to request; reset to 0 by each text change and by entering search mode,
     * raised by one per delivered page.
     */
    private int searchPageNum = 0;
    /**
     * Nearby pages delivered so far; reset to 0 whenever the map centre changes.
     */
    private int pageNum = 0;
    /**
     * Whether the server last reported the current city open; complete is refused while it is
     * false.
     */
    private boolean hasOpen = false;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_baidu_map);
        needTopPadding();
        mapView = (MapView) findViewById(R.id.mapview);
        map = mapView.getMap();
        // Starts at zoom level 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18);
        map.setMapStatus(mapStatusUpdate);
        map.getUiSettings().setScrollGesturesEnabled(true);
        nearByRecycler = (XRecyclerView) findViewById(R.id.position_recycler);
        searchRecycler = (XRecyclerView) findViewById(R.id.search_recycler);
        clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(this);
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        mapLayout = (LinearLayout) findViewById(R.id.map_layout);
        topRightLayout = (LinearLayout) findViewById(R.id.top_right_layout);
        tvComplete = (TextView) findViewById(R.id.complete);
        tvComplete.setOnClickListener(this);
        topSearchLayout = (LinearLayout) findViewById(R.id.top_search_layout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        nearByRecycler.addItemDecoration(new NewItemDecoration(this, LinearLayoutManager.VERTICAL));
        nearByRecycler.setLayoutManager(manager);

        // Each RecyclerView needs its own layout manager, so the search list gets a second one.
        LinearLayoutManager searcyManager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecycler.addItemDecoration(new NewItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchRecycler.setLayoutManager(searcyManager);

        // Only the nearby list keeps a checked row; search rows just report clicks.
        adapter = new BaiDuAdapter(this,list);
        adapter.setCheckable(true);
        searchAdapter = new BaiDuAdapter(this,searchList);
        nearByRecycler.setAdapter(adapter);
        searchRecycler.setAdapter(searchAdapter);



        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Keeps latLng at the map centre while a move starts and during the drag.
                BaiduMapActivity.this.latLng = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                BaiduMapActivity.this.latLng = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // A move started by tapping a place consumes the flag and keeps the current list
                // and its selection instead of reloading.
                if (isChoose){
                    isChoose = false;
                    return;
                }
                BaiduMapActivity.this.latLng = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
                // A new centre restarts nearby paging at 0 and clears list and selection before
                // the async request; onNearByCallBack appends the answer.
                pageNum = 0;
                BaiduMapActivity.this.list.clear();
                adapter.initSelectPosition();
                adapter.notifyDataSetChanged();
                presenter.getNearByPoints(pageNum, latLng);
            }
        });
        // The nearby list shows one reverse-geocode answer at a time, so pull and load-more are
        // off; only the search list pages.
        nearByRecycler.setPullRefreshEnabled(false);
        nearByRecycler.setLoadingMoreEnabled(false);

        searchRecycler.setPullRefreshEnabled(false);
        searchRecycler.setLoadingMoreEnabled(true);
        searchRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                LogUtils.i("pageNum",""+pageNum);
                // Asks for the next page: searchPageNum was already advanced when the previous
                // page arrived.
                presenter.getSearchPoints(searchPageNum,city,searchStr);
            }
        });

    }

    @Override
    public void listener() {
        super.listener();
        // the presenter registers itself through setPrenter
        new BaiduPresenterImpl(BaiduDataReposity.getInstance(), this);
        // Must follow presenter creation, because with permission already held checkPermission
        // calls presenter.beginLocation at once.
        checkPermission();
        adapter.setOnItemClickListener(new BaiDuAdapter.OnItemClickListener() {
            @Override
            public void onClick(PoiInfo poiInfo) {
                // Tells the move finish that follows the marker redraw not to reload the nearby
                // list.
                isChoose = true;
                locationInfo = poiInfo;
                latLng = poiInfo.location;
                beginLocation(poiInfo.location);
            }
        });

        searchAdapter.setOnItemClickListener(new BaiDuAdapter.OnItemClickListener() {
            @Override
            public void onClick(PoiInfo poiInfo) {
                locationInfo = poiInfo;
                // Back to the map view; both lists and both selections are reset before nearby
                // places load for the chosen point.
                status = 0;
                switchStatus(status);
                latLng = poiInfo.location;
                searchList.clear();
                list.clear();
                adapter.notifyDataSetChanged();
                adapter.initSelectPosition();
                searchAdapter.initSelectPosition();
                pageNum = 0;
                // The list is loaded here, so the map-move finish must not load it a second time.
                isChoose = true;
                BaiduMapActivity.this.beginLocation(poiInfo.location);
                presenter.getNearByPoints(pageNum, latLng);
            }
        });
    }

    @Override
    public void onLocationCallBack(BDLocation bdLocation) {
        // The open check and the nearby request use the fix's own province and coordinates; city
        // is stored last, for later searches and the result.
        presenter.checkOpen(bdLocation.getProvince(),bdLocation.getCity());
        latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        presenter.getNearByPoints(pageNum,latLng);
        beginLocation(latLng);
        city = bdLocation.getCity();
    }

    @Override
    public void onLocationFailure(int resId) {
        // resId is a string resource id, so makeText resolves it to text.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNearByCallBack(List<PoiInfo> datas) {
        // Counts each delivered page, including an empty one.
        pageNum++;
        list.addAll(datas);
        if (datas!=null && datas.size()>0){
            // Each non-empty delivery makes its first place the default pick, so complete returns
            // a place even when the user taps nothing.
            locationInfo = datas.get(0);
        }
        nearByRecycler.loadMoreComplete();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSearchPoints(List<PoiInfo> datas) {
        // An answer that arrives after the search box was emptied belongs to the old text.
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        // Page 0 replaces earlier results and later pages append; for example, typing a new letter
        // resets searchPageNum to 0, so the old list is cleared.
        if (searchPageNum==0){
            searchList.clear();
        }
        // A page with fewer than 10 places is taken as the last: 7 results turn load-more off
        // until afterTextChanged turns it back on.
        if (datas.size()<10){
            searchRecycler.setLoadingMoreEnabled(false);
        }
        searchPageNum++;
        searchList.addAll(datas);
        searchRecycler.loadMoreComplete();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchLocation(LatLng latLng) {
        // Loads nearby places for the point found by forward geocoding an address.
        presenter.getNearByPoints(pageNum,latLng);
    }

    @Override
    public void onCityInfoCallBack(ReverseGeoCodeResult.AddressComponent addressDetail, int cityCode) {
        // hasOpen drops to false before the server is asked, so complete stays blocked until the
        // answer for the new city arrives.
        hasOpen = false;
        city = addressDetail.city;
        presenter.checkOpen(addressDetail.province,addressDetail.city);
    }

    @Override
    public void open(String cityId) {
        // cityId is stored with the flag, and complete returns it.
        hasOpen = true;
        this.cityId = cityId;
    }

    @Override
    public void waitOpen() {
        hasOpen = false;
    }

    @Override
    public void timeOut() {
        // Shows a toast and leaves hasOpen unchanged.
        Toast.makeText(this,"服务器连接超时",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCitySuccess(ResultNewInfo<TDatas<CityInfo, CityInfo>> listInfo) {

    }

    @Override
    public void onCircleSuccess(ResultNewInfo<TDatas<CityInfo, CityInfo>> listInfo) {

    }

    @Override
    public void onFailure(String errorMsg) {

    }

    @Override
    public void setPrenter(BaiduContacts.BaiduPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Redraws the map for one point: clears the overlays, sets it as location data and adds a
     * marker with the current-position icon.
     */
    public void beginLocation(LatLng point) {
        // Removing every overlay first leaves only the marker added below on the map.
        map.clear();
        // The location layer is enabled while location data and the configuration are applied, and
        // disabled again at the end.
        map.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(1000f)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(point.latitude)
                .longitude(point.longitude).build();

        map.setMyLocationData(locData);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.curent_pos);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .draggable(false)
                .zIndex(13)
                .icon(mCurrentMarker);
        //在地图上添加Marker，并显示
        marker = (Marker) map.addOverlay(option);
        marker.setPosition(point);
        map.setMyLocationConfiguration(config);
        //取消定位
        map.setMyLocationEnabled(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only empties the box; afterTextChanged then hides this button and clears the
            // results.
            case R.id.clear:
                edtSearch.setText("");
                break;
            case R.id.btn_search:
                // Entering search mode starts from an empty result list and no selection.
                status = 1;
                searchList.clear();
                searchAdapter.initSelectPosition();
                searchAdapter.notifyDataSetChanged();
                switchStatus(status);
                break;

            case R.id.back:
                // Back first leaves search mode; only from the map view does it close the screen
                // without a result.
                if (status == 1) {
                    status = 0;
                    switchStatus(status);
                } else {
                    finish();
                }

                break;
            case R.id.complete:
                // With hasOpen true the picked place, cityId and city name go back as RESULT_OK;
                // otherwise a toast is shown and the screen stays open.
                if (hasOpen){
                    Intent intent = new Intent();
                    intent.putExtra("locationInfo",locationInfo);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("cityName",city);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    Toast.makeText(BaiduMapActivity.this, "当前城市未开通", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextWatcher calls this before afterTextChanged, so each new text searches from page 0.
        searchPageNum = 0;

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text hides the clear button and empties the results; any other text re-enables
        // load-more, which a short page may have switched off, and searches page 0 in city.
        searchStr = editable.toString();
        if (TextUtils.isEmpty(searchStr)) {
            clear.setVisibility(View.GONE);
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
        } else {
            clear.setVisibility(View.VISIBLE);
            searchRecycler.setLoadingMoreEnabled(true);
            presenter.getSearchPoints(searchPageNum, city, searchStr);
        }
    }

    /**
     * 切换界面显示状态
     *
     * @param status
     */
    private void switchStatus(final int status) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        switch (status) {
            // Map mode shows the map and the done area and hides the keyboard if the input service
            // exists.
            case 0:
                mapLayout.setVisibility(View.VISIBLE);
                searchRecycler.setVisibility(View.GONE);
                topRightLayout.setVisibility(View.VISIBLE);
                topSearchLayout.setVisibility(View.GONE);
                if (null != inputMethodManager) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                }
                break;
            case 1:
                // Resets paging and the box; setText("") runs afterTextChanged with empty text,
                // which empties the results.
                searchPageNum = 0;
                mapLayout.setVisibility(View.GONE);
                edtSearch.setText("");
                edtSearch.setFocusable(true);
                edtSearch.setFocusableInTouchMode(true);
                edtSearch.requestFocus();
                searchRecycler.setVisibility(View.VISIBLE);
                topRightLayout.setVisibility(View.GONE);
                topSearchLayout.setVisibility(View.VISIBLE);
                // Toggles the soft keyboard so it opens for the focused search box.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }


    /**
     * 沉浸式状态栏设置
     */
    @Override
    protected void needTopPadding() {
        // Stays 0 below KitKat or when the status_bar_height dimen is not found, so then no top
        // padding is added.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Translucent bars let content draw under the status bar; the padding below keeps
            // parent_layout beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        LinearLayout parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        parent_layout.setPadding(0, result, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only once permission was granted, so it can still be null here.
        if (client != null) {
            client.stop();
        }
        mapView.onDestroy();
    }

    /**
     * Request code 11 is matched again in onRequestPermissionsResult.
     */
    private void checkPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            client = new LocationClient(getApplicationContext());
            presenter.beginLocation(client);
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},11);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==11){
            // One permission was requested, so only the first grant result is read; the length
            // check covers an empty result when the request is cancelled.
            if (permissions.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                client = new LocationClient(getApplicationContext());
                presenter.beginLocation(client);
            }else {
                Toast.makeText(this,"请先打开定位权限",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
