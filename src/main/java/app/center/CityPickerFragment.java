/*
 * The fragment owns only the city list. The city label, the list container, the container's parent
 * and the mask belong to the host and arrive through setters, and each is null-checked before use.
 * onCreateView wires the adapter, the letter index and a LocationHelper. It shows the city name
 * the helper reads from the context, then fills the list when fetchCities answers. Header taps and
 * list picks both end in chooseCity, which sets the label and tag and hides the list. Location
 * results return through onLocationResult, and onDestroyView stops locating.
 */
package app.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivono.map.bean.FMMapPoi;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.AllCity;
import com.fn.b2b.main.center.bean.City;
import com.lib.location.ExLocationInfo;

import app.cache.CallbackAdapter;
import app.center.adapter.CityListAdapter;
import app.map.search.PoiResult;
import lib.component.QuickIndexView;

/**
 * 地点搜索页的城市选择：点城市名展开城市列表（当前定位城市在最前，按首字母索引），选中后城市名换成所选城市并收起。
 * 城市名的 tag 保存完整城市名，供搜索使用。
 */
public class CityPickerFragment extends Fragment implements LocationHelper.LocationListener {

    private TextView cityView;
    private View containerView;
    private View containerParent;
    private View maskView;
    private CityListAdapter adapter;
    private LocationHelper locationHelper;

    /**
     * toggleCityList is reached only through this click listener, so the list can't be opened
     * until the label is set.
     */
    public void setCityView(TextView cityView) {
        this.cityView = cityView;
        cityView.setOnClickListener(v -> toggleCityList());
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setContainerParent(View containerParent) {
        this.containerParent = containerParent;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    /**
     * Only hides the list. The mask's visibility and the parent's drawing order are left as they
     * are.
     */
    public void hideCityList() {
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    private void toggleCityList() {
        if (containerView == null) {
            return;
        }
        // Anything other than VISIBLE, whether GONE or INVISIBLE, counts as hidden and is shown on
        // the next tap.
        boolean show = containerView.getVisibility() != View.VISIBLE;
        containerView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The list covers the results; the search mask would sit on top of it.
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
            if (containerParent != null) {
                // Raises the parent above its siblings in its own parent, so the opened list draws
                // over them.
                containerParent.bringToFront();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_picker, container, false);
        RecyclerView cityList = view.findViewById(R.id.rv_city_list);
        cityList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CityListAdapter(cityList);
        adapter.setSelectionListener(this::onCitySelected);
        adapter.setClickListener(this::onHeaderClick);
        cityList.setAdapter(adapter);
        QuickIndexView indexView = view.findViewById(R.id.qiv_city_index);
        indexView.setOnTouchLetterChangedListener(index -> adapter.scrollToLetter(index));
        locationHelper = new LocationHelper(this);
        // The header shows a city before the list request finishes. With no city name, a tap on
        // the header city is ignored by chooseCity.
        adapter.setLocation(locationHelper.getCityName(requireContext()));
        locationHelper.fetchCities(requireActivity(), new CallbackAdapter<AllCity>() {
            @Override
            public void onSuccess(int requestId, AllCity allCity) {
                // A null response leaves the list and the letter index empty.
                if (allCity == null) {
                    return;
                }
                // calculate() runs before letterList and sortedCityList are read from the same
                // object.
                allCity.calculate();
                adapter.setAllCity(allCity);
                indexView.setLetters(allCity.letterList);
                adapter.replaceData(allCity.sortedCityList);
            }
        });
        return view;
    }

    /**
     * The header's location: tapping the city picks it; tapping the retry area locates again.
     */
    private void onHeaderClick(View view) {
        if (view.getId() == R.id.fl_ch_re_loc) {
            // Keeps the shown city but turns the relocating flag on. onLocationResult turns it off
            // again with the result.
            adapter.setLocationAndRelocating(adapter.getLocation(), true);
            locationHelper.locate();
        } else if (view.getId() == R.id.tv_ch_loc) {
            chooseCity(adapter.getLocation());
        }
    }

    private void onCitySelected(int position, City city) {
        chooseCity(city.name);
    }

    private void chooseCity(String name) {
        // A null or empty name, for example before any location is known, leaves the label, the
        // tag and the list unchanged.
        if (cityView == null || name == null || name.isEmpty()) {
            return;
        }
        cityView.setText(name.length() > 3 ? getString(R.string.location_city_name, name.substring(0, 3)) : name);
        cityView.setTag(name);
        hideCityList();
    }

    @Override
    public void onSearchResult(int requestId, PoiResult tips, FMMapPoi firstTip, boolean isSuccess, int type) {
    }

    @Override
    public void onLocationResult(int requestId, Boolean isSuccess, ExLocationInfo locationResult) {
        // On failure or with no location info, the header keeps its current city. The relocating
        // flag is cleared in every case.
        String city = isSuccess && locationResult != null ? locationResult.getCity() : adapter.getLocation();
        adapter.setLocationAndRelocating(city, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // locationHelper is created in onCreateView, so it exists by the time the view is
        // destroyed.
        locationHelper.stopLocation();
    }
}
