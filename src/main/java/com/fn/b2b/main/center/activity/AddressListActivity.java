/*
 * Shows the station addresses returned by StationAddressApi as a list of swipeable rows and lets
 * the user add, edit or delete them. onResume calls loadAddresses, so the list is fetched again
 * each time the screen comes back to the foreground, including after the editor opened by add or
 * edit closes. A successful response replaces addressItems and the row views in one pass. That
 * keeps row i in listContainer paired with item i in addressItems, which the click handlers and
 * closeOtherSlides rely on. When the response sets existTaskData to 1, the add, edit and delete
 * handlers only show a toast.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.AddressBean;
import com.fn.b2b.main.center.bean.AddressItem;
import com.fn.b2b.main.center.view.SlideLayout;

import app.cache.CallbackAdapter;
import app.center.StationAddressApi;
import app.tracking.TrackManager;
import app.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

public class AddressListActivity extends FNBaseActivity {
    /**
     * Created in exInitView and used for both the list load and the delete request.
     */
    private StationAddressApi addressRepository;
    private LinearLayout listContainer;

    private TextView addButton;

    /**
     * Holds the items of the last successful load in response order; refilled only by
     * applyAddressBean and indexed by row position.
     */
    private final List<AddressItem> addressItems = new ArrayList<>(8);

    /**
     * Copied from existTaskData on each successful load; it stays 0 until the first response
     * arrives, so the handlers act normally before then.
     */
    private int taskState; //state=1 不能删除和修改地址

    /**
     * Sent when a row's delete button is tapped and the confirmation dialog opens, before the user
     * answers it.
     */
    private void trackDeleteAddress() {
        Track track = Track.obtain().setTrackType("2").setPageId("85")
                .setPageCol("148002");
        TrackManager.sendTrack(track);
    }

    /**
     * colPosition tells the default address ("1") apart from any other ("2"), as chosen in
     * openAddressEditor.
     */
    private void trackRowClick(String colPosition) {
        Track track = Track.obtain().setTrackType("2").setPageId("85")
                .setPageCol("148003").setColPosition(colPosition);
        TrackManager.sendTrack(track);
    }

    /**
     * Opens the editor for an existing address by passing the row's id with isNew 0, whereas
     * onAddClick passes id -1 and isNew 1.
     */
    private void openAddressEditor(int index) {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("id", addressItems.get(index).id);
        intent.putExtra("isNew", 0);
        startActivity(intent);
        if (addressItems.get(index).defaultIconType == 1) {
            trackRowClick("1");
        } else {
            trackRowClick("2");
        }
    }

    /**
     * On success the whole list is reloaded from the server instead of the row being removed
     * locally. A loading indicator is shown on start and dismissed on finish; on error a non-empty
     * message is toasted and the rows are left as they were.
     */
    private void deleteAddress(int id) {
        addressRepository.removeStationAddress(id, this, new CallbackAdapter<Object>() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                loadAddresses();
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismissLoading(AddressListActivity.this);
            }

            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().showLoadingSimple(AddressListActivity.this);
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorMessage) {
                super.onError(requestCode, errorCode, errorMessage);
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShortToastText(errorMessage);
                }
            }
        });
    }

    /**
     * Builds one SlideLayout per item, with the address row as its main view and the delete view
     * revealed by sliding, and appends it to listContainer in item order. It expects an empty
     * container, which applyAddressBean provides.
     */
    private void renderAddressRows() {
        for (int i = 0; i < addressItems.size(); i++) {
            // Captured by the listeners below so each row acts on its own item position.
            final int index = i;
            SlideLayout slideLayout = (SlideLayout) LayoutInflater.from(this)
                    .inflate(R.layout.slide_layout, null, false);
            View mainItemRoot = LayoutInflater.from(this).inflate(R.layout.item_address_list_row, null);
            View deleteView = LayoutInflater.from(this).inflate(R.layout.item_pet_right, null);
            ImageView updateButton = (ImageView) mainItemRoot.findViewById(R.id.update_iv);
            TextView tagTextView = (TextView) mainItemRoot.findViewById(R.id.tag_tv);
            TextView tagWait = (TextView) mainItemRoot.findViewById(R.id.tag_wait_tv);
            TextView addressNameText = (TextView) mainItemRoot.findViewById(R.id.address_name_tv);
            TextView personNameText = (TextView) mainItemRoot.findViewById(R.id.person_name_tv);

            TextView deleteText = (TextView) deleteView.findViewById(R.id.delete);

            slideLayout.setViews(mainItemRoot, deleteView, null);

            // Empty fields leave the inflated view's text unchanged.
            if (!StringUtils.isEmpty(addressItems.get(i).stationAddr)) {
                addressNameText.setText(addressItems.get(i).stationAddr);
            }
            if (!StringUtils.isEmpty(addressItems.get(i).contacts)) {
                // Contact and phone share one line, separated by a space; the phone appears only
                // when a contact name is present.
                personNameText.setText(addressItems.get(i).contacts + " " + addressItems.get(i).stationTel);
            }
            // The default address shows its tag and cannot be swiped, so its delete view is never
            // revealed; every other row can slide open.
            if (addressItems.get(i).defaultIconType == 1) {

                tagTextView.setVisibility(View.VISIBLE);

                slideLayout.setCanScroll(false);
            } else {
                tagTextView.setVisibility(View.GONE);

                slideLayout.setCanScroll(true);
            }
            // taskIconType 1 shows the waiting tag on this row.
            if (addressItems.get(i).taskIconType == 1) {
                tagWait.setVisibility(View.VISIBLE);
            } else {
                tagWait.setVisibility(View.GONE);
            }

            updateButton.setOnClickListener(v -> onUpdateClick(index, v));

            deleteText.setOnClickListener(v -> onDeleteClick(index, v));

            // Opening one row closes all the others; closing clears this item's isSlideOut flag.
            slideLayout.setExtraSlidMenuListener(new SlideLayout.SlideStateListener() {

                @Override
                public void onRightOpened() {
                    closeOtherSlides(index);
                }

                @Override
                public void onClosed() {
                    addressItems.get(index).isSlideOut = false;
                }
            });

            listContainer.addView(slideLayout);
        }

    }

    /**
     * On success it stores existTaskData in taskState, rebuilds the rows and shows the add button
     * only when displayAddIcon is 1. A null response returns early and leaves the current rows,
     * taskState and button as they were.
     */
    private void loadAddresses() {
        addressRepository.loadStationAddresses(this, new CallbackAdapter<AddressBean>() {
            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismissLoading(AddressListActivity.this);
            }

            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().showLoadingSimple(AddressListActivity.this);
            }

            @Override
            public void onError(int requestCode, int errorCode, String errorMessage) {
                super.onError(requestCode, errorCode, errorMessage);
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.showShortToastText(errorMessage);
                }
            }

            @Override
            public void onSuccess(int requestCode, AddressBean data) {
                super.onSuccess(requestCode, data);
                if (StringUtils.isNull(data)) {
                    return;
                }
                // Set before the rows are rebuilt, so their handlers check the new value.
                taskState = data.existTaskData;
                applyAddressBean(data);

                if (data.displayAddIcon == 1) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void exInitToolbar(TitleBar center) {
        super.exInitToolbar(center);
        center.setVisibility(View.VISIBLE);
        center.setTitle(R.string.address_list_title);
    }

    @Override
    protected void exInitView() {
        addressRepository = new StationAddressApi();
        listContainer = findViewById(R.id.address_list_rv);

        addButton = findViewById(R.id.add_tv);

        addButton.setOnClickListener(v -> onAddClick(v));
    }

    /**
     * Sends the click event first, then checks in order: the task lock, then the limit of 15 rows,
     * and only then opens the editor for a new address. For example, with 15 rows already shown
     * the limit toast appears and no editor opens.
     */
    private void onAddClick(View v) {
        Track track = Track.obtain().setTrackType("2").setPageId("85").setPageCol("148001");
        TrackManager.sendTrack(track);

        if (taskState == 1) {
            //不能添加地址
            ToastUtils.showShortToastResource(R.string.delete_tip);
        } else if (listContainer.getChildCount() >= 15) {
            ToastUtils.showShortToastText(getResources().getString(R.string.most_add_tip));
        } else {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("id", -1);
            intent.putExtra("isNew", 1);
            startActivity(intent);
        }
    }

    /**
     * Opens the editor only when taskState is not 1.
     */
    private void onUpdateClick(final int index, View v) {
        if (taskState == 1) {
            //不能修改地址
            ToastUtils.showShortToastResource(R.string.delete_tip);
        } else {
            openAddressEditor(index);
        }
    }

    /**
     * Passes the item's id, not its index, to the confirmation dialog, and sends the delete event
     * as soon as the dialog is shown.
     */
    private void onDeleteClick(int index, View v) {
        if (taskState == 1) {
            //不能删除地址
            ToastUtils.showShortToastResource(R.string.delete_tip);
        } else {
            showDeleteConfirm(addressItems.get(index).id);
            trackDeleteAddress();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    /**
     * Views and items are cleared together before refilling, so child i of listContainer again
     * matches addressItems index i.
     */
    private void applyAddressBean(AddressBean data) {
        listContainer.removeAllViews();
        addressItems.clear();
        addressItems.addAll(data.addrList);

        renderAddressRows();
    }

    /**
     * Marks the given row as slid out and closes every other row. The cast holds because each
     * child of listContainer is added by renderAddressRows.
     */
    private void closeOtherSlides(int index) {
        for (int i = 0; i < addressItems.size(); i++) {
            if (i == index) {
                addressItems.get(index).isSlideOut = true;
            } else {
                addressItems.get(i).isSlideOut = false;
                ((SlideLayout) listContainer.getChildAt(i)).close();
            }
        }
    }

    /**
     * The argument holds the address id from onDeleteClick; deleteAddress runs only when the
     * positive button is tapped.
     */
    private void showDeleteConfirm(final int index) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessageText(getString(R.string.address_tips));
        dialog.setContentText(getString(R.string.address_delete_hold));
        dialog.setShowNegativeButton(true);
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setNegativeTextColor(getResources().getColor(R.color.black));
        dialog.setPositiveButton(getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                deleteAddress(index);
            }
        });

        dialog.show(getSupportFragmentManager(), "NoticeDialog");
    }
}
