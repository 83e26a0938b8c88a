/*
 * Lets the user pick a city from a list grouped by first letter, with a letter strip for jumping
 * between groups. init binds the views, checks coarse location permission and requests the city
 * list, while listener builds the adapter and indexer over listAll and shows a loading status.
 * When the list arrives, getData runs two seconds later to tag, sort and count cities per letter.
 * removeNull then drops letters without cities, keeping sections, counts and ALL_CHARACTER aligned
 * for the indexer and the strip. Tapping a city stores its id and name in app storage, posts a
 * refresh event on the bus and closes the screen.
 */
package com.seltalix.android.ui.newmain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.seltalix.android.R;
import com.seltalix.android.callback.OnItemClickListener;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.DialogUtil;
import com.seltalix.android.common.utils.LogUtils;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.NetStatus;
import com.seltalix.android.common.widget.StatusRelativeLayout;
import com.seltalix.android.common.widget.pinneheader.BladeView;
import com.seltalix.android.common.widget.pinneheader.MySectionIndexer;
import com.seltalix.android.entity.NullEvent;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.bureau.bean.CityInfo;
import com.seltalix.android.ui.group.GroupSearchInputActivity;
import com.seltalix.android.ui.home.CityLetterAdapter;
import com.seltalix.android.ui.home.MyLinearLayoutManager;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AreaInsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private TextView tvSearch;
    private TextView tvCancel;

    private LinearLayout llSearch;
    private LinearLayout llSearchHead;
    private EditText edtSearch;
    private TextView tvNodata;
    private TextView tvShow;
    private ImageView ivYuYin;
    private TextView tvArea;//所属
    private View tvLine;//线
    private View tvSearchLine;//搜索地方下的线
    private ScrollView scrollView;


    private StatusRelativeLayout statusRelativeLayout;
    private RecyclerView recyclerAll;

    private BladeView mLetterListView;// 字母分类导航

    private CityLetterAdapter adapter;
    private MySectionIndexer mIndexer;// 位置索引器
    /**
     * The adapter is created with this list; getCityInfoNew appends to it and getData sorts it in
     * place rather than building a new one.
     */
    public List<CityInfo> listAll = new ArrayList<CityInfo>();// 全部
    public List<CityInfo> listCurrent = new ArrayList<CityInfo>();// 当前查询

    /**
     * Starts as the full alphabet, and removeNull rewrites it to only the letters that have
     * cities. After that, indexOf on a strip letter gives that letter's position in the compacted
     * sections array.
     */
    private String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";// 所有的字母
    public String sections[] = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Number of cities for each entry of sections, index for index; all zero until getData counts
     * them.
     */
    private int counts[];
    private int postion = -1;

    private String provinceId = "";// 省份id
    private String cityId = "";// 市的id
    private String provinceName = "";
    private String cityName = "";
    MyLinearLayoutManager manager1;

    private LatLng cityLatLng;
    private LocationClient client;
    private BDLocation locationLatLng;

    private int YU_YIN = 11;
    private int MAP_INFO = 22;

    private Handler handler = new Handler();

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_area_ins);

        // Sized to the 26 initial sections, so the first MySectionIndexer gets a zero entry for
        // every letter.
        counts = new int[sections.length];
        statusRelativeLayout = findViewById(R.id.status_parent);
        recyclerAll = findViewById(R.id.recycler_all);
        mLetterListView = (BladeView) findViewById(R.id.mLetterListView);
        mLetterListView.setVisibility(View.VISIBLE);
        scrollView = findViewById(R.id.scroll_view);
        tvBack = findViewById(R.id.left_btn);
        ivRightBtn = findViewById(R.id.right_btn);
        tvArea = findViewById(R.id.belong_area);//所属
        tvLine = findViewById(R.id.top_line);//线
        tvSearchLine = findViewById(R.id.top_line_search);//搜索地方下的线
        llSearch = findViewById(R.id.search_layout);
        tvNodata = findViewById(R.id.no_data_search);
        llSearchHead = findViewById(R.id.search_head_layout);
        ivYuYin = findViewById(R.id.yuyin);
        tvShow = findViewById(R.id.area_show);
        tvSearch = findViewById(R.id.search_btn);
        tvCancel = findViewById(R.id.cancel);
        edtSearch = findViewById(R.id.edt_search);
        tvShow.setTag(1);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manager1 = new MyLinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAll.setLayoutManager(manager1);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);


        // The permission check runs before the city request is sent. When permission is already
        // granted a LocationClient is created here; otherwise the system prompt is shown and the
        // result handler creates the client.
        checkPermission();
        getCityInfoNew();

    }

    private ImageView ivRightBtn;

    @Override
    public void listener() {
        adapter = new CityLetterAdapter(this, listAll);
        recyclerAll.setAdapter(adapter);

        tvShow.setOnClickListener(this);
        ivYuYin.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);


        mIndexer = new MySectionIndexer(sections, counts);
        adapter.setData(mIndexer);
        statusRelativeLayout.setStatus(NetStatus.LOADING);

        // A strip tap maps the letter to its index in ALL_CHARACTER and asks the indexer for the
        // first row of that section. A result of -1 leaves the list where it is. The "*" entry
        // instead scrolls the outer ScrollView to the top and runs the permission check again.
        mLetterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                System.out.println("获取的s是:" + s);
                if (s != null) {
                    if (mIndexer == null) {
                        return;
                    }
                    if (s.equals("*")) {
                        scrollView.scrollTo(0, 0);
                        checkPermission();
                        return;
                    }
                    int index = ALL_CHARACTER.indexOf(s);
                    System.out.println("字母的位置是:" + index);
                    int pos = mIndexer.getPositionForSection(index);
                    System.out.println("对应的listview的位置是:" + pos);
                    if (pos != -1) {
                        recyclerAll.scrollToPosition(pos);
                    }
                }

            }
        });

        // Choosing a city saves its area id and name under city_id and city_name, posts a
        // NullEvent tagged refresh_location_city on the bus for any subscriber, then finishes.
        adapter.setOnItemClickListener(new OnItemClickListener<CityInfo>() {
            @Override
            public void onclik(CityInfo cityInfo) {

                SPUtils.saveToApp("city_id", cityInfo.getAreaId());
                SPUtils.saveToApp("city_name", cityInfo.getAreaName());
                NullEvent nullEvent = new NullEvent("refresh_location_city");
                BusProvider.getBusInstance().post(nullEvent);
                finish();

            }
        });
    }


    /**
     * Requests the city list with level 2. A successful body appends the cities to listAll and
     * defers grouping two seconds on handler. An unsuccessful body shows the maintenance status
     * and a network error shows the no-network status, and neither of them runs getData.
     */
    public void getCityInfoNew() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("level", "2");
        OkGoUtil.okGoGet(Urls.CITY_LIST, getActivity(),
                map, true, false,
                new DialogCallback<BaseResponse<List<CityInfo>>>(getActivity(), false) {

                    @Override
                    public void onSuccess(Response<BaseResponse<List<CityInfo>>> response) {
                        if (response.body().isSuccessed()) {
                            List<CityInfo> list = response.body().getData();
                            System.out.println("okgo获取的市列表长度是:" + list.size());
                            listAll.addAll(list);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            }, 2000);
                        } else {
                            statusRelativeLayout.setStatus(NetStatus.SYSTEM_MAINTAIN);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<CityInfo>>> response) {
                        super.onError(response);
                        statusRelativeLayout.setStatus(NetStatus.NO_NET);
                    }
                });
    }

    /**
     * Gives each city a one-letter tag, sorts by tag and counts cities per letter. A name
     * containing 重庆 gets C; otherwise the tag is the first character of firstLetter, for example
     * "BJ" gives B. A blank area name or blank firstLetter gets "{", which sorts after every
     * capital letter.
     */
    private void getData() {
        for (CityInfo cityInfo : listAll) {
            if (null != cityInfo.getAreaName() && cityInfo.getAreaName().trim().length() > 0) {
                if (cityInfo.getAreaName().contains("重庆")) {
                    cityInfo.setNameTag("C");
                } else {
                    if (TextUtils.isEmpty(cityInfo.getFirstLetter())) {
                        cityInfo.setNameTag("");
                    } else {
                        cityInfo.setNameTag(cityInfo.getFirstLetter().substring(0, 1));
                    }
                }
            } else {
                cityInfo.setNameTag("{");
            }
            if (TextUtils.isEmpty(cityInfo.getNameTag())) {
                cityInfo.setNameTag("{");
            }
        }
        // Plain string order of the tags, so single capital-letter tags run A to Z and "{" entries
        // come after them.
        Collections.sort(listAll, new Comparator<CityInfo>() {
            @Override
            public int compare(CityInfo lhs, CityInfo rhs) {
                return lhs.getNameTag().compareTo(rhs.getNameTag());
            }
        });
        // Any tag not found in ALL_CHARACTER is counted under the last section and retagged to
        // that letter. For example, "{" becomes Z and adds one to counts[25], keeping those cities
        // in the final group they already sort into.
        counts = new int[sections.length];
        for (CityInfo profile : listAll) {
            String tag = profile.getNameTag();
            int val = ALL_CHARACTER.indexOf(tag);
            if (val == -1) {
                val = sections.length - 1;
                profile.setNameTag(sections[sections.length - 1]);
            }
            counts[val]++;
        }

        // Letters without cities are removed before the strip and the indexer are rebuilt, so both
        // see only letters that have cities.
        removeNull();
        mLetterListView.setData(sections);
        mIndexer = new MySectionIndexer(sections, counts);
        adapter.setData(mIndexer);
        adapter.notifyDataSetChanged();
        postion = manager1.findFirstVisibleItemPosition();
        if (postion == -1) {
            postion = 0;
        }
        statusRelativeLayout.setStatus(NetStatus.NORMAL);

    }

    // 去掉没有城市的字母，更新索引
    public void removeNull() {
        // Walks a copy of the counts and removes each zero entry together with its letter. i steps
        // back after a removal so the element shifted into slot i is not skipped. Example: A, B, C
        // with counts 2, 0, 1 leave sections A, C, counts 2, 1 and ALL_CHARACTER "AC".
        List<Integer> counts1 = new ArrayList<Integer>();
        List<String> sectionsStr = new ArrayList<String>(Arrays.asList(sections));
        for (int i = 0; i < counts.length; i++) {
            counts1.add(counts[i]);
        }
        for (int i = 0; i < counts1.size(); i++) {
            LogUtils.i("section_" + i, sections[i]);
            if (counts1.get(i) == 0) {
                sectionsStr.remove(i);
                counts1.remove(i);
                i--;
            }
        }
        // sections, counts and ALL_CHARACTER are replaced together and keep the same length and
        // order, because the indexer and the strip-tap handler index across all three.
        sections = sectionsStr.toArray(new String[sectionsStr.size()]);
        StringBuffer buffer = new StringBuffer();
        counts = new int[counts1.size()];
        for (int i = 0; i < counts1.size(); i++) {
            counts[i] = counts1.get(i);
            buffer.append(sections[i]);
        }
        ALL_CHARACTER = buffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The grouping of a list that came in just before leaving does not run.
        handler.removeCallbacksAndMessages(null);
        // client is non-null only once location permission was granted, so it is stopped only in
        // that case.
        if (null != client) {
            client.stop();
        }
    }

    /**
     * Only the voice-input view and the back button have cases here. Voice input opens
     * GroupSearchInputActivity with value 2 and waits for a result under YU_YIN.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyin:  //语音输入
                Intent intent1 = new Intent(getActivity(), GroupSearchInputActivity.class);
                intent1.putExtra("value", 2);
                startActivityForResult(intent1, YU_YIN);
                break;
            case R.id.left_btn:
                finish();
                break;

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the LocationClient when coarse location is already granted. Otherwise it requests
     * the permission with code 11, which onRequestPermissionsResult matches.
     */
    private void checkPermission() {
        // 申请定位权限
        if (ActivityCompat.checkSelfPermission(AreaInsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            client = new LocationClient(this);
        }
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    11);
            return;
        }
    }

    // 申请权限结果的回调，未授权时提示到设置中开启定位
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code-11 request is handled. An empty grantResults falls into the denial branch,
        // which shows the dialog whose confirm button opens the system location settings.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                client = new LocationClient(this);
            } else {
                DialogUtil.showPromptDialog(getActivity(), "温馨提示",
                        "为了更好的体验，请到设置->隐私->定位服务中开启！【i生活】定位服务,以便获取附近信息!", "我知道了", null, "确认", new DialogUtil.OnMenuClick() {
                            @Override
                            public void onRightMenuClick() {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void onCenterMenuClick() {

                            }

                            @Override
                            public void onLeftMenuClick() {

                            }
                        });
            }
        }
    }

}
