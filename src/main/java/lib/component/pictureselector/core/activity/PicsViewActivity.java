/*
 * Pages full-size through the loader's images, starting at the index passed as "position", and
 * lets the user tick or untick the shown image against the shared limit. Selection is written
 * straight into MediaImageLoader, so the caller sees changes without any data in the result
 * intent. OK ends with RESULT_OK only when something is selected; the back control ends with
 * RESULT_CANCELED. Paging to the end of the loaded images asks the loader for more, and
 * loadListener replaces or appends pages and toggles the loading view.
 */
package lib.component.pictureselector.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Locale;

import adapters.PicsPagerAdapter;
import gallery.MediaImageLoader;
import gallery.PickerLimits;
import lib.component.R;
import lib.component.pictureselector.core.adapter.HackyViewPager;
import lib.component.pictureselector.core.bean.Image;
import lib.core.BaseActivity;
import lib.core.bean.TitleBar;
import lib.core.utils.ToastUtils;

/** 大图浏览界面.*/
public class PicsViewActivity extends BaseActivity implements
    ViewPager.OnPageChangeListener {

  @Override
  protected void applicationBackground() {}

  @Override
  protected void applicationForeground() {}

  /**
   * Created in exInitData and removed in onDestroy.
   */
  private MediaImageLoader.LoadListener loadListener;
  private HackyViewPager viewPager;
  private PicsPagerAdapter pagerAdapter;
  private CheckBox checkBox;
  private TextView bottomTitle;
  private TextView okButton;

  @Override
  protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
    // Tracks the current page; it starts at the caller's loader index, default 0.
    position = getIntent().getIntExtra("position", 0);
    // Overwrites the shared limit, defaulting to 1 when the extra is absent.
    PickerLimits.pickerLimit = getIntent().getIntExtra("limit", 1);
  }

  @Override
  protected int exInitLayout() {
    return R.layout.multipleimageselect_activity_pics_view;
  }

  @Override
  protected void exProcessOnCreateBefore(Bundle savedInstanceState) {}

  @Override
  protected void exInitToolbar(TitleBar titleBar) {
    super.exInitToolbar(titleBar);
    titleBar.setVisibility(View.GONE);
  }

  @Override
  protected void exInitView() {
    viewPager = (HackyViewPager) findViewById(R.id.pics);
    checkBox = (CheckBox) findViewById(R.id.image_check_box);
    bottomTitle = (TextView) findViewById(R.id.bottom_title);
    findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackClick(view);
      }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onCheckClick(view);
      }
    });
    okButton = (TextView) findViewById(R.id.ok_btn);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onOkClick(view);
      }
    });
  }

  @Override
  protected boolean exInterceptInit() {
    return false;
  }

  @Override
  protected boolean exInterceptOnCreate(Bundle savedInstanceState) {
    return false;
  }

  private int position;

  @Override
  protected void exInitData() {
    super.exInitData();
    // The pager works on the loader's image list; position must be a valid index into it for the
    // get below.
    List<Image> images = MediaImageLoader.getImages();
    pagerAdapter = new PicsPagerAdapter(this, images);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(position);
    viewPager.addOnPageChangeListener(this);
    checkBox.setChecked(images.get(position).selected);
    // 注册图片数据加载完成的监听器
    loadListener = new MediaImageLoader.LoadListener() {
      @Override
      public void onResult(List<Image> images, int total, boolean firstLoad) {
        updateImages(firstLoad, images);
        exView.showLoading(false);
      }

      @Override
      public void onError() {
        exView.showLoading(false);
      }

      @Override
      public void onStart() {
        exView.showLoading(true);
      }
    };
    MediaImageLoader.getInstance().addListener(loadListener);
  }

  private void onBackClick(View view) {
    // A cancel result, so the grid only refreshes and does not confirm.
    finishWithResult(RESULT_CANCELED);
  }

  private void onCheckClick(View view) {
    // The click has already flipped the checkbox, so a checked box means the user is adding;
    // adding at the limit, e.g. limit 1 with 1 selected, is refused and the tick reverted.
    if (checkBox.isChecked() && MediaImageLoader.getSelectedCount() >= PickerLimits.pickerLimit) {
      ToastUtils.showShortToastText(getString(R.string.select_image_max_num,
          "" + PickerLimits.pickerLimit));
      checkBox.setChecked(false);
      return;
    }
    // Uses the current page's index, kept in step by onPageSelected.
    MediaImageLoader.getInstance().setImageSelected(position, checkBox.isChecked());
    updateCountText(MediaImageLoader.getSelectedCount());
  }

  /** OK按钮点击事件.*/
  private void onOkClick(View view) {
    // With nothing selected, OK does nothing.
    if (!MediaImageLoader.isSelectedEmpty()) {
      finishWithResult(RESULT_OK);
    }
  }

  /**
   * The result intent carries no data; the caller reads the selection from the shared loader.
   */
  private void finishWithResult(int resultCode) {
    final Intent intent = new Intent();
    setResult(resultCode, intent);
    finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finishWithResult(RESULT_CANCELED);
  }

  @Override
  protected void onDestroy() {
    // The finally block removes the listener even if super.onDestroy throws.
    try {
      super.onDestroy();
    } finally {
      // 移除图片数据加载完成监听器
      MediaImageLoader.removeListener(loadListener);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  /**
   * Tracks the page and syncs the checkbox; on reaching the last loaded image while the loader
   * holds fewer than its total, it loads more, e.g. 60 of 200 loaded and page 59 gives 59 + 1 >=
   * 60.
   */
  @Override
  public void onPageSelected(int position) {
    this.position = position;
    updateCheckBox(position);
    int imageCount = MediaImageLoader.getImages().size();
    if (position + 1 >= imageCount && imageCount < MediaImageLoader.getTotalCount()) {
      MediaImageLoader.reload();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  private void updateCheckBox(int position) {
    Image image = MediaImageLoader.getImage(position);
    // A null image leaves the checkbox as it was.
    if (image != null) {
      checkBox.setChecked(image.selected);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    updateCountText(MediaImageLoader.getSelectedCount());
  }

  /** 更新数量文字.*/
  protected void updateCountText(int count) {
    // Same footer rule as the grid: count over limit, OK enabled only above zero.
    bottomTitle.setText(String.format(Locale.CHINESE, "%d/%d", count, PickerLimits.pickerLimit));
    if (count > 0) {
      okButton.setEnabled(true);
      okButton.setClickable(true);
      okButton.setAlpha(1f);
    } else {
      okButton.setEnabled(false);
      okButton.setClickable(false);
      okButton.setAlpha(0.3f);
    }
  }

  /**
   * A first load replaces the pages and later ones append; there is no camera entry here, so page
   * positions equal loader indices.
   */
  private void updateImages(boolean reset, List<Image> images) {
    if (reset) {
      pagerAdapter.replaceImages(images);
    } else {
      pagerAdapter.appendImages(images);
    }
  }
}
